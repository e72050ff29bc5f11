/*
 * Binds one view holder twice. The first bond has showContents 1 and every field set; after
 * updateBonds swaps the list, the second has showContents 0 and only an issuer name. The second
 * bind must blank price, yield, risk and industry, so a reused row shows nothing left over from
 * the earlier bond.
 */
package bond.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import model.BondItem;

@RunWith(RobolectricTestRunner.class)
public class BondSearchAdapterTest {

    /**
     * Reads the text of the view with the given id in a row as a plain string.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowReboundToTheReducedLayoutKeepsNothingOfTheBondBefore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BondItem full = new BondItem(new JSONObject().put("issuerName", "SOLARA").put("price", "101.20").put("yield", "6.95")
                .put("risk", "Low").put("industry", "Utilities").put("showContents", "1"), activity);
        BondSearchAdapter adapter = new BondSearchAdapter(Collections.singletonList(full), activity, null);
        // createViewHolder and bindViewHolder are the public RecyclerView wrappers around the
        // adapter's create and bind hooks; view type 0 is used for both bonds.
        BondSearchAdapter.BondViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("101.20", text(holder, R.id.txtSchBondPrice));

        // The reduced bond sets showContents 0 and leaves out every field except the issuer.
        adapter.updateBonds(Collections.singletonList(new BondItem(new JSONObject().put("issuerName", "GANGA").put("showContents", "0"), activity)));
        adapter.bindViewHolder(holder, 0);
        // Empty strings, not the earlier price, yield, risk and industry, show that each field was
        // reset on the second bind.
        assertEquals(Arrays.asList("GANGA", "", "", "", ""), Arrays.asList(text(holder, R.id.txtSchIssuerNameInBoldLetters),
                text(holder, R.id.txtSchBondPrice), text(holder, R.id.txtSchBondYield), text(holder, R.id.riskName),
                text(holder, R.id.txtSchBondIndustry)));
    }
}
