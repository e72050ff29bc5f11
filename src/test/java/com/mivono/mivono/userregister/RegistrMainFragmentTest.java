/*
 * Walks the three-page intro pager of the registration start screen. assertPage checks, for one
 * page index, the pager position and which dot has the active drawable. It also checks which
 * caption is visible, that Next is hidden and Finish shown only on the last page, the skip label,
 * and the image in that page's fragment. Finish then opens the risk categories screen with
 * backButtonValue 0 and closes this one.
 */
package com.mivono.mivono.userregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mivono.MivoNo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrMainFragmentTest {
    /**
     * Image resource expected on each page, indexed by page number.
     */
    private static final int[] PLACEHOLDERS = {R.drawable.intro_page_one, R.drawable.intro_page_two, R.drawable.intro_page_three};

    private static void assertPage(RegistrMainFragment a, int page) {
        assertEquals(page, ((androidx.viewpager.widget.ViewPager) a.findViewById(com.mivono.MivoNo.R.id.pager)).getCurrentItem());
        // assertSame: each dot background must be the very drawable object held in activeDot or
        // inactiveDot, not just an equal one.
        assertSame(page == 0 ? a.activeDot : a.inactiveDot, a.pageDot1.getBackground());
        assertSame(page == 1 ? a.activeDot : a.inactiveDot, a.pageDot2.getBackground());
        assertSame(page == 2 ? a.activeDot : a.inactiveDot, a.pageDot3.getBackground());
        assertEquals(page == 0 ? View.VISIBLE : View.INVISIBLE, a.pageText1.getVisibility());
        assertEquals(page == 1 ? View.VISIBLE : View.INVISIBLE, a.pageText2.getVisibility());
        assertEquals(page == 2 ? View.VISIBLE : View.INVISIBLE, a.pageText3.getVisibility());
        assertEquals(page == 2 ? View.INVISIBLE : View.VISIBLE, a.nextButton.getVisibility());
        assertEquals(page == 2 ? View.VISIBLE : View.INVISIBLE, a.finishButton.getVisibility());
        // The skip button reads Got it on the last page and Skip on the others.
        assertEquals(page == 2 ? "Got it" : "Skip", a.skipButton.getText().toString());
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>,
        // which lets the test reach the fragment for this page.
        View shown = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
        assertEquals(PLACEHOLDERS[page], shadowOf(((ImageView) shown).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pagerWalksThreePagesAndFinishOpensRiskCategories() {
        RegistrMainFragment activity = Robolectric.buildActivity(RegistrMainFragment.class).setup().get();
        assertPage(activity, 0);
        for (int page = 1; page <= 2; page++) {
            activity.nextButton.performClick();
            // Lets the page-change handling update dots, captions and buttons before the checks
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            assertPage(activity, page);
        }
        activity.finishButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRiskCategories.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("backButtonValue"));
        assertEquals(true, activity.isFinishing());
    }
}
