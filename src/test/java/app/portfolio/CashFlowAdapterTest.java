/*
 * Checks that CashFlowAdapter rows, built with PortfolioAdapterTest's helpers, show the coupon
 * label and dates, open bond details on a tap with the back stack entry named "cashFlow", and that
 * a row rebound to a status "0" bond shows only the issuer with its other fields blank.
 */
package app.portfolio;

import static app.portfolio.PortfolioAdapterTest.bond;
import static app.portfolio.PortfolioAdapterTest.row;
import static app.portfolio.PortfolioAdapterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;
import com.mivono.mivono.tab.TabLayout;
import com.mivono.mivono.utility.BondDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CashFlowAdapterTest {

    @Test
    public void rowsShowTheDatesAndOpenDetailsUnderCashFlow() {
        TabLayout activity = PortfolioAdapterTest.host();
        RecyclerView list = PortfolioAdapterTest.list(activity,
                new CashFlowAdapter(new ArrayList<>(Arrays.asList(bond("A", "1", "Buy", 100.0))), activity));
        // A status "1" bond; "Coupon date" and "15/03/2021" come from fixed fields that bond()
        // sets for every holding.
        assertEquals(Arrays.asList("Coupon date", "15/03/2021", "Date"), Arrays.asList(text(row(list, 0), R.id.t1d3),
                text(row(list, 0), R.id.t2d2), text(row(list, 0), R.id.t2d3)));
        Fragment details = PortfolioAdapterTest.tap(activity, row(list, 0), R.id.layout1);
        assertTrue(details instanceof BondDetailFragment);
        assertEquals("ISIN-A", details.getArguments().getString("bondISINid"));
        // The details screen must be pushed under the back stack name "cashFlow", read from the
        // first entry.
        assertEquals("cashFlow", activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());

        ((CashFlowAdapter) list.getAdapter()).updateBonds(new ArrayList<>(Arrays.asList(bond("B", "0", "Buy", 100.0))));
        // The list is never attached to a window, so rows rebind only after another explicit
        // measure and layout pass.
        PortfolioAdapterTest.layout(list);
        // Blank fields show that nothing of bond A carries into the row now bound to bond B.
        assertEquals(Arrays.asList("Issuer B", "", "", ""), Arrays.asList(text(row(list, 0), R.id.issuerNameInBoldLetters),
                text(row(list, 0), R.id.t1d1), text(row(list, 0), R.id.t1d2), text(row(list, 0), R.id.t2d2)));
    }
}
