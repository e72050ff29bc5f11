/*
 * Shows the document list dialog with a title, two documents and a caption, then checks the
 * caption text, one row per document showing its name, and that tapping the Cancle view dismisses
 * the dialog.
 */
package esg.bond.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialogs.EsgDoc;

@RunWith(RobolectricTestRunner.class)
public class DocListDialogTest {

    @Test
    public void showsOneRowPerDocumentAndCancelDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is passed as a modifiable ArrayList holding two entries, each with a name and a
        // document path.
        DocListDialog dialog = new DocListDialog(activity, "Documents", new ArrayList<>(Arrays.asList(
                new EsgDoc("Green framework", "docs/green-bond-principles.txt"),
                new EsgDoc("Social framework", "docs/social-bond-principles.txt"))), "Framework documents");
        dialog.show();
        assertEquals("Framework documents", ((TextView) dialog.findViewById(R.id.esgText)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.esgDoclist);
        // The list is measured and laid out by hand at 600 by 800 so that its rows exist as child
        // views before they are counted.
        list.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        assertEquals(2, list.getChildCount());
        // Row 1 shows the second document, so rows follow the order of the list.
        assertEquals("Social framework", ((TextView) list.getChildAt(1).findViewById(R.id.docName)).getText().toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.Cancle).performClick();
        assertFalse(dialog.isShowing());
    }
}
