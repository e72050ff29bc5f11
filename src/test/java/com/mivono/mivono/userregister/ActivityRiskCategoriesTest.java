/*
 * Checks the registration screen for choosing risk categories. Its three choices live in static
 * fields, alongside a static pageMode on RegistrMainFragment, so clearStatics resets all of them
 * around each test. Next keeps the login_disable background and starts nothing until a category is
 * checked, and tapping a row toggles its checkbox. Next then opens ActivityCountryOfRisk, passing
 * backButtonValue through along with each category's code, and the text null for unchosen ones.
 */
package com.mivono.mivono.userregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mivono.MivoNo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityRiskCategoriesTest {

    /**
     * Runs both before and after each test, because the statics outlive one activity and would
     * otherwise carry a choice into later tests.
     */
    @Before
    @After
    public void clearStatics() {
        ActivityRiskCategories.lowRiskValue = null;
        ActivityRiskCategories.mediumRiskValue = null;
        ActivityRiskCategories.highRiskValue = null;
        RegistrMainFragment.pageMode = "Register";
    }

    private static ActivityRiskCategories open() {
        // The next screen must receive backButtonValue 0 unchanged.
        Intent intent = new Intent().putExtra("backButtonValue", "0");
        return Robolectric.buildActivity(ActivityRiskCategories.class, intent).setup().get();
    }

    private static int backgroundRes(ActivityRiskCategories a) {
        // Reads which drawable resource the button background was created from, which tells an
        // enabled Next from a disabled one.
        return shadowOf(a.nextButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void nextEnabledOnlyWithChoiceAndRowTogglesCheckbox() {
        ActivityRiskCategories a = open();
        assertEquals(R.drawable.login_disable, backgroundRes(a));
        a.nextButton.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        a.mediumRiskLayout.performClick();
        assertTrue(a.mediumRiskCheckBox.isChecked());
        assertEquals(R.drawable.login, backgroundRes(a));
        a.mediumRiskLayout.performClick();
        assertFalse(a.mediumRiskCheckBox.isChecked());
        assertEquals(R.drawable.login_disable, backgroundRes(a));
        // A third tap checks medium again before Next is pressed.
        a.mediumRiskLayout.performClick();

        a.nextButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCountryOfRisk.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("backButtonValue"));
        assertEquals("1", next.getStringExtra("mediumRiskValue"));
        // Unchosen categories arrive as the text null, not as a missing extra.
        assertEquals("null", next.getStringExtra("lowRiskValue"));
        assertEquals("null", next.getStringExtra("highRiskValue"));
    }

    @Test
    public void nextHandsOnAllThreeCodes() {
        ActivityRiskCategories a = open();
        // Checkboxes respond to direct clicks as well as to their rows; high is chosen through its
        // row here.
        a.lowRiskCheckBox.performClick();
        a.mediumRiskCheckBox.performClick();
        a.highRiskLayout.performClick();
        assertTrue(a.highRiskCheckBox.isChecked());
        a.nextButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Codes passed on per category: medium 1, low 6, high 3.
        assertEquals("1", next.getStringExtra("mediumRiskValue"));
        assertEquals("6", next.getStringExtra("lowRiskValue"));
        assertEquals("3", next.getStringExtra("highRiskValue"));
    }
}
