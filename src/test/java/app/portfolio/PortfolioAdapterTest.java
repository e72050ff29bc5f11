/*
 * Exercises PortfolioAdapter rows inside a TabLayout host: the computed value text, what a status
 * "0" bond shows, swipe rows, and the screens or callbacks behind each tap. Static helpers build
 * bonds, a laid-out list, row and text lookups and taps, and CashFlowAdapterTest reuses them. The
 * list is never attached to a window, so each test measures and lays it out explicitly to bind
 * rows, and idles the main looper after a tap so its fragment transaction commits.
 */
package app.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.mivono.MivoNo.R;
import com.mivono.mivono.tab.TabLayout;
import com.mivono.mivono.utility.BondDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PortfolioAdapterTest {
    /**
     * Collects each map the adapter hands to its remove callback, in call order.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    /** A holding of 10 x 1000 bought or sold at 98.5 with 12.5 accrued interest and 20 fees. */
    static PortfolioBond bond(String id, String status, String buySell, Double redemptionValue) {
        return bond(id, status, buySell, redemptionValue, "98.5");
    }

    /**
     * Positional arguments; the id is appended to ISIN, issuer, portfolio and other fields so
     * assertions can tell bonds apart, while status, buy or sell, price and redemption value vary
     * per test.
     */
    static PortfolioBond bond(String id, String status, String buySell, Double redemptionValue, String price) {
        return new PortfolioBond("ISIN-" + id, "Issuer " + id, "01/01/2030", "Normal " + id, "USD", "", "5.5", "2",
                "row " + id, "B", "Bond " + id, "1000", "1", status, price, "15/03/2021", buySell, "10", "10", "0",
                "P-" + id, "0", "Bank", "US" + id, "20", true, "12.5", "Coupon date", "", "", null, redemptionValue,
                10.0, "", null);
    }

    static TabLayout host() {
        TabLayout activity = Robolectric.buildActivity(TabLayout.class).setup().get();
        // Idling runs anything the activity posted during setup before a test starts using it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView list(TabLayout activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout(list);
        return list;
    }

    static void layout(RecyclerView list) {
        // Exact specs of 1080 by 4000 pixels leave room for several rows, so positions 0 and 1 are
        // bound; a position outside the laid-out area has no holder.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // this throws NullPointerException in that case.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen then shown in realtabcontent. */
    static Fragment tap(TabLayout activity, View row, int id) {
        row.findViewById(id).performClick();
        // Idling runs what the tap posted, such as a fragment commit, before realtabcontent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    private RecyclerView portfolio(TabLayout activity, PortfolioBond... bonds) {
        // results::add records each map the adapter reports when a holding is removed.
        return list(activity, new PortfolioAdapter(new ArrayList<>(Arrays.asList(bonds)), activity, "1", results::add));
    }

    @Test
    public void rowsShowTheComputedValueAndStatusZeroRowsOnlyTheHeader() {
        TabLayout activity = host();
        // The unrounded values 9882.5 here and 4917.5 in the sell test show as "9,883" and
        // "4,918": the half rounds up and thousands are grouped with a comma.
        RecyclerView list = portfolio(activity, bond("A", "1", "Buy", 100.0), bond("B", "0", "Buy", 100.0));
        // 10 x 1000 x 100 / 100 x 98.5 / 100 + 12.5 + 20 fees = 9882.5
        assertEquals("9,883", text(row(list, 0), R.id.t2d2));
        // The buy or sell text goes to t2d1 for a status "1" row.
        assertEquals("Buy", text(row(list, 0), R.id.t2d1));
        assertEquals("Issuer B", text(row(list, 1), R.id.issuerNameInBoldLetters));
        assertEquals("5.5%", text(row(list, 1), R.id.bondCoupon));
        // A status "0" row leaves the value text empty and wires no delete listener.
        assertEquals("", text(row(list, 1), R.id.t2d2));
        assertFalse(row(list, 1).findViewById(R.id.delete_layout).hasOnClickListeners());
        // Details open from a status "0" row too.
        Fragment details = tap(activity, row(list, 1), R.id.layout1);
        assertTrue(details instanceof BondDetailFragment);
        // The position argument is the adapter index of the tapped row.
        assertEquals(1, details.getArguments().getInt("position"));

        // A row rebound to a status "0" bond keeps nothing of the bond it showed before.
        ((PortfolioAdapter) list.getAdapter()).updateBonds(new ArrayList<>(Arrays.asList(bond("C", "0", "Buy", 100.0))));
        // Another layout pass rebinds row 0 to bond C.
        layout(list);
        assertEquals(Arrays.asList("Issuer C", "", ""), Arrays.asList(text(row(list, 0), R.id.issuerNameInBoldLetters),
                text(row(list, 0), R.id.t1d1), text(row(list, 0), R.id.t2d2)));
        assertFalse(row(list, 0).findViewById(R.id.delete_layout).hasOnClickListeners());
    }

    @Test
    public void aRowWithoutAPriceStillShowsItsQuantityAndOpensTheEditForm() {
        TabLayout activity = host();
        RecyclerView list = portfolio(activity, bond("A", "1", "Buy", 100.0, ""));
        // With price "" the value text stays empty, yet quantity "10" still shows.
        assertEquals(Arrays.asList("", "10"), Arrays.asList(text(row(list, 0), R.id.t2d2), text(row(list, 0), R.id.t2d4)));
        assertTrue(tap(activity, row(list, 0), R.id.polulatelayout2) instanceof AddTradeFragment);
    }

    @Test
    public void sellTakesTheFeesOffAndRedemptionScalesTheNominal() {
        RecyclerView list = portfolio(host(), bond("A", "1", "Sell", 50.0));
        // 10 x 1000 x 50 / 100 x 98.5 / 100 + 12.5 - 20 = 4917.5
        assertEquals("4,918", text(row(list, 0), R.id.t2d2));
    }

    @Test
    public void openingOneRowClosesTheOther() {
        RecyclerView list = portfolio(host(), bond("A", "1", "Buy", 100.0), bond("B", "1", "Buy", 100.0));
        SwipeRevealLayout first = row(list, 0).findViewById(R.id.swipe_layout);
        SwipeRevealLayout second = row(list, 1).findViewById(R.id.swipe_layout);
        // Opening the second row first and then the first checks that opening a row closes the one
        // already open.
        second.open(false);
        first.open(false);
        assertTrue(first.isOpened());
        assertFalse(second.isOpened());
    }

    @Test
    public void editOpensTheTradeFormWithTheBondAndShownTotal() {
        TabLayout activity = host();
        RecyclerView list = portfolio(activity, bond("A", "1", "Buy", 100.0));
        Fragment form = tap(activity, row(list, 0), R.id.polulatelayout2);
        assertTrue(form instanceof AddTradeFragment);
        Bundle args = form.getArguments();
        // totalAmt carries the value as shown, "9,883", not the unrounded 9882.5.
        assertEquals(Arrays.asList("ISIN-A", "Edit", "P-A", "Buy", "9,883"), Arrays.asList(args.getString("Issuerid"),
                args.getString("Action"), args.getString("portfolioISINId"), args.getString("buySellOpt"), args.getString("totalAmt")));
        // qty arrives as a double, 10.0, taken from the bond's quantity.
        assertEquals(10.0, args.getDouble("qty"), 0);
    }

    @Test
    public void removeHandsTheHoldingToTheCallback() {
        RecyclerView list = portfolio(host(), bond("A", "1", "Buy", 100.0));
        row(list, 0).findViewById(R.id.delete_layout).performClick();
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("portfolioISINId", "P-A");
        expected.put("ISINId", "ISIN-A");
        expected.put("bondLevel", "N");
        // Map equality ignores insertion order, so only the three keys and their values matter;
        // bondLevel is "N" for this bond.
        assertEquals(Arrays.asList(expected), results);
    }

    @Test
    public void detailsOpenForTheTappedRow() {
        TabLayout activity = host();
        RecyclerView list = portfolio(activity, bond("A", "1", "Buy", 100.0), bond("B", "1", "Sell", 100.0));
        Fragment details = tap(activity, row(list, 1), R.id.layout1);
        assertTrue(details instanceof BondDetailFragment);
        Bundle args = details.getArguments();
        assertEquals(Arrays.asList("ISIN-B", "p", 1), Arrays.asList(args.getString("bondISINid"), args.getString("from"), args.getInt("position")));
        // Details opened from this adapter are pushed under "TradesFlow", unlike the cash-flow
        // list's "cashFlow".
        assertEquals("TradesFlow", activity.getSupportFragmentManager().getBackStackEntryAt(0).getName());
    }

    @Test
    public void statusZeroComparesTheText() {
        // new String gives a status equal to "0" but not the same object as the literal, so the
        // result depends on comparing the text; status "0" maps to payment required "1", status
        // "1" to "0".
        assertEquals("1", bond("A", new String("0"), "Buy", 100.0).getPaymentRequired());
        assertEquals("0", bond("A", "1", "Buy", 100.0).getPaymentRequired());
    }
}
