/*
 * Checks CleanDialogFragment as a dialog fragment: placing it in the tab container shows a dialog,
 * its close icon dismisses it, and replacing the fragment in the container takes its dialog down
 * as well.
 */
package app.portfolio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.mivono.MivoNo.R;
import com.mivono.mivono.tab.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CleanDialogFragmentTest {

    @Test
    public void showsItsDialogAndTheCloseIconDismissesIt() {
        TabLayout activity = PortfolioAdapterTest.host();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, new CleanDialogFragment()).commit();
        // The commit runs on the main looper; idling applies it so the dialog exists before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cleanClose).performClick();
        assertFalse(dialog.isShowing());

        activity.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, new CleanDialogFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ShadowDialog.getLatestDialog();
        // Replacing the fragment, with no click on close, must also leave the dialog no longer
        // showing.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, new Fragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }
}
