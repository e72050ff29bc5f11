/*
 * Shows the banner dialog built from a JSON object and records each logged event as event:value.
 * The show helper adds the title, description and image every case uses, shows the dialog and runs
 * the main looper. With CTA text and doNotShowCTA 1, the close, action and do-not-show controls
 * each log one event. With empty CTA text, the action button reads Close, logs PopUpClose with
 * that label and dismisses the dialog, and a doNotShowCTA of 0 hides the checkbox and its layout.
 */
package esg.bond.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivono.MivoNo.R;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerDialogTest {
    /**
     * Gets a fresh list for each test; the listener lambda in show appends to it.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Registers the image library's init content provider so its loader can start when the
        // dialog requests the image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mivono.MivoNo.com.squareup.picasso");
    }

    private BannerDialog show(JSONObject data) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerDialog dialog = new BannerDialog(activity, "esg", (event, value) -> events.add(event + ":" + value),
                data.put("title", "New bonds").put("description", "Green bonds are in").put("image", "file:///banner.png"));
        dialog.show();
        // Runs the work the dialog posts while it is shown, before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(BannerDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheJsonAndLogsEachButton() throws Exception {
        BannerDialog dialog = show(new JSONObject().put("ctaText", "Invest").put("doNotShowCTA", "1"));
        assertEquals(Arrays.asList("New bonds", "Green bonds are in", "Invest"), Arrays.asList(text(dialog, R.id.bannerHeader),
                text(dialog, R.id.bannerDesc), text(dialog, R.id.bannerActionButton)));
        dialog.findViewById(R.id.bannerCross).performClick();
        assertFalse(dialog.isShowing());
        // The action button and checkbox are clicked after the dialog is dismissed, and their
        // listeners still log one event each.
        dialog.findViewById(R.id.bannerActionButton).performClick();
        dialog.findViewById(R.id.bannerCheckBox).performClick();
        // Close and CTA log an empty value here, whereas the Close button in the next test logs
        // its label.
        assertEquals(Arrays.asList("PopUpClose:", "PopUpCTA:", "PopUpDNS:"), events);
    }

    @Test
    public void noCtaTextGivesACloseButtonAndOtherDnsValuesHideTheDnsButton() throws Exception {
        BannerDialog dialog = show(new JSONObject().put("ctaText", "").put("doNotShowCTA", "0"));
        assertEquals("Close", text(dialog, R.id.bannerActionButton));
        dialog.findViewById(R.id.bannerActionButton).performClick();
        assertEquals(Arrays.asList("PopUpClose:Close"), events);
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.bannerCheckBox).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bannerCheckBoxLayout).getVisibility());
    }
}
