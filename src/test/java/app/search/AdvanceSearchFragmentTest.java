/*
 * Drives the advanced bond search form in a TabLayout host against an ApiServer shared by the
 * class: seek bar bands, picker results and their button labels, reset, and the path to the
 * results screen and back. Each test starts from a cleared SearchCache, a token for "asha" and a
 * freshly built host whose realtabcontent must already hold the form. Picker results arrive either
 * through onActivityResult calls made by pick, or by opening the real picker screens and ticking
 * rows. The server counts searches, which shows when results are reused rather than fetched again.
 */
package app.search;

import static esg.bond.ui.EsgInfoFragmentTest.await;
import static esg.bond.ui.EsgInfoFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.mivono.MivoNo.R;
import com.mivono.mivono.tab.TabLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apistub.ApiServer;
import app.dialogs.AppUtil;
import app.session.UserSession;
import network.HttpRequester;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSearchFragmentTest {
    /**
     * One server for the whole class, so its search count carries over between tests; tests
     * compare against a baseline taken at their start.
     */
    private static ApiServer server;

    private TabLayout host;
    private AdvanceSearchFragment form;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openForm() {
        // Clearing here as well as in @After also drops state left by any earlier test class.
        clearCache();
        HttpRequester.Companion.setBaseUrl(server.baseUrl());
        new UserSession(RuntimeEnvironment.getApplication());
        UserSession.insertToken(1, server.tokenOf("asha"), "asha", "asha-pass");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.mivono.MivoNo.FacebookInitProvider");
        host = Robolectric.buildActivity(TabLayout.class).setup().get();
        idle();
        // The cast throws ClassCastException if the host opens on any other screen.
        form = (AdvanceSearchFragment) current();
    }

    /** SearchCache is a static singleton: its state is cleared before and after each test. */
    @After
    public void clearCache() {
        SearchCache cache = SearchCache.getInstance();
        cache.setSearchText("");
        cache.setYieldFrom("");
        cache.setYieldTo("");
        // -1 is the value for no risk type or maturity chosen, which reset also restores, as
        // resetClearsFormAndCache checks.
        cache.setRiskType(-1);
        cache.setRiskProgress(0);
        cache.setMaturity(-1);
        cache.setMaturityProgress(0);
        cache.setPerpetualStatus(0);
        cache.setCallableStatus(0);
        cache.setRatingIds(new ArrayList<>());
        cache.setRatingNames(new ArrayList<>());
        cache.setSectorIds(new ArrayList<>());
        cache.setSectorNames(new ArrayList<>());
        cache.setCountryIds(new ArrayList<>());
        cache.setCountryNames(new ArrayList<>());
        cache.setCurrencyIds(new ArrayList<>());
        cache.setCurrencyNames(new ArrayList<>());
        // These flags are static, set apart from the instance setters above, so they need their
        // own resets.
        SearchCache.setLastSearchType("");
        SearchCache.setResultsShown(false);
        SearchCache.setResultsLoaded(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment current() {
        return host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    /**
     * The generic return lets callers assign the found view to its own type without a cast.
     */
    private <T extends android.view.View> T view(int id) {
        return form.getView().findViewById(id);
    }

    private String text(int id) {
        return ((android.widget.TextView) view(id)).getText().toString();
    }

    /**
     * Feeds the form a picker result directly: the request code picks the filter (100 sector, 200
     * country, 300 currency, 400 issuer rating, as used below), and ids and names travel as
     * separate lists that need not have the same length.
     */
    private void pick(int requestCode, String idsKey, String namesKey, Integer[] ids, String... names) {
        Intent data = new Intent()
                .putIntegerArrayListExtra(idsKey, new ArrayList<>(Arrays.asList(ids)))
                .putStringArrayListExtra(namesKey, new ArrayList<>(Arrays.asList(names)));
        form.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void slidersSetRiskAndMaturityCodesByBand() {
        SearchCache cache = SearchCache.getInstance();
        // Pairs of progress and expected maturity code: 0–20 gives -1, 21–40 gives 1, 41–60 gives
        // 2, 61–80 gives 3, 81–100 gives 4; the order jumps so band edges are crossed in both
        // directions.
        int[][] maturity = {{30, 1}, {0, -1}, {20, -1}, {22, 1}, {40, 1}, {21, 1}, {42, 2}, {60, 2}, {41, 2},
                {61, 3}, {80, 3}, {81, 4}, {100, 4}};
        for (int[] step : maturity) {
            form.maturitySeekBar.setProgress(step[0]);
            // Maturity reaches the cache as soon as the progress changes, with no submit.
            assertEquals("maturity at " + step[0], step[1], cache.getMaturity());
        }
        // Risk bands: 0–20 gives -1, 21–40 gives 3, 41–60 gives 1, 61–80 gives 6, 81–100 gives 2,
        // 101–120 gives 7.
        int[][] risk = {{30, 3}, {0, -1}, {20, -1}, {22, 3}, {40, 3}, {21, 3}, {42, 1}, {60, 1}, {41, 1},
                {61, 6}, {80, 6}, {81, 2}, {100, 2}, {101, 7}, {120, 7}};
        // The risk code reaches SearchCache when Search runs (updateRiskColors stores only the progress).
        for (int[] step : risk) {
            form.riskSeekBar.setProgress(step[0]);
            form.submitSearch();
            assertEquals("risk at " + step[0], step[1], cache.getRiskType());
        }
        // Runs what the repeated submits left queued on the main looper before the test ends.
        idle();
    }

    @Test
    public void searchOpensResultsWithFormValuesLogsOnceAndBackReturnsToForm() {
        ((EditText) view(R.id.addSearch_bar)).setText("green");
        ((EditText) view(R.id.txtYieldFrom)).setText("2");
        ((EditText) view(R.id.txtCouponTo)).setText("7");
        // 50 falls in the 41–60 band, so risk type 1; maturity 70 falls in 61–80, so code 3.
        form.riskSeekBar.setProgress(50);
        form.maturitySeekBar.setProgress(70);
        // Request code 300 delivers the currency pick, which reaches the results as the Currency
        // list [4].
        pick(300, "CurrencyItemId", "CurrencyItemName", new Integer[]{4}, "USD");
        ((Button) view(R.id.btnAdvanceSearch)).performClick();
        idle();

        Fragment results = current();
        assertTrue(results instanceof AdvanceSearchResultsFragment);
        Bundle args = results.getArguments();
        assertEquals("green", args.getString("Search_bar"));
        assertEquals("2", args.getString("YieldFrom"));
        assertEquals("7", args.getString("CouponTo"));
        assertEquals(1, args.getInt("RiskType"));
        assertEquals(3, args.getInt("Maturity"));
        assertEquals(Arrays.asList(4), args.getIntegerArrayList("Currency"));
        // The first search sets the eventLogCheck preference to 1.
        assertEquals(1, AppUtil.getIntPref(host, "eventLogCheck", 0));

        host.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertTrue(current() instanceof AdvanceSearchFragment);
        // Returning from results leaves the results-shown flag set.
        assertTrue(SearchCache.isResultsShown());

        // With the preference already at 2, another submit must leave it unchanged, so the search
        // event is recorded only once.
        AppUtil.putIntPref(host, "eventLogCheck", 2);
        form.submitSearch();
        idle();
        assertEquals(2, AppUtil.getIntPref(host, "eventLogCheck", 0));
    }

    @Test
    public void pickerResultsShowTruncatedLabelsAndDenominations() {
        pick(100, "SectorItemId", "SectorItemName", new Integer[]{1, 2, 3}, "Agriculture and Food", "Energy", "Tech");
        // A sector label cuts the first name to ten characters and adds "..." with the count of
        // the other names: "Agriculture and Food" plus two more gives "Agricultur...+2"; a single
        // name shows whole.
        assertEquals("Agricultur...+2", text(R.id.btn_itemsector));
        assertEquals(Arrays.asList(1, 2, 3), SearchCache.getInstance().getSectorIds());
        pick(100, "SectorItemId", "SectorItemName", new Integer[]{2}, "Materials");
        assertEquals("Materials", text(R.id.btn_itemsector));
        pick(200, "CountryItemId", "CountryItemName", new Integer[]{5, 6}, "United Kingdom");
        // The country count follows the ids: two ids with one name still give "+1".
        assertEquals("United Kin...+1", text(R.id.btn_item_Country));
        pick(200, "CountryItemId", "CountryItemName", new Integer[]{-1}, "All countries");
        // The id -1 shows as "All".
        assertEquals("All", text(R.id.btn_item_Country));
        pick(300, "CurrencyItemId", "CurrencyItemName", new Integer[]{1}, "Swiss Franc Long", "EUR", "GBP");
        // The currency label keeps the whole first name, 16 characters here, and counts the two
        // other names.
        assertEquals("Swiss Franc Long...+2", text(R.id.btn_item_Currency));
        pick(400, "issuerRatingItemId", "issuerRatingItemName", new Integer[]{1, 2, 3}, "AAA");
        // Three ids with one rating name show just that name.
        assertEquals("AAA", text(R.id.btn_item_issuer_rating));

        // Code 500 with an empty value leaves the minimum at its default string resource, and code
        // 600 sets the maximum text.
        form.onActivityResult(500, Activity.RESULT_OK, new Intent().putExtra("denominationSelected", ""));
        form.onActivityResult(600, Activity.RESULT_OK, new Intent().putExtra("denominationSelected", "50000"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.min_denomination_value),
                text(R.id.min_denomination));
        assertEquals("50000", text(R.id.max_denomination));
    }

    @Test
    public void resetClearsFormAndCache() {
        ((EditText) view(R.id.addSearch_bar)).setText("green");
        form.riskSeekBar.setProgress(30);
        form.maturitySeekBar.setProgress(90);
        pick(200, "CountryItemId", "CountryItemName", new Integer[]{5}, "Japan");
        form.submitSearch();
        idle();
        host.getSupportFragmentManager().popBackStackImmediate();
        idle();
        // Returning from results set this flag; clearing it runs the reset with no results marked
        // as shown.
        SearchCache.setResultsShown(false);

        ((android.widget.TextView) view(R.id.topResetButton)).performClick();
        idle();
        SearchCache cache = SearchCache.getInstance();
        assertEquals("", text(R.id.addSearch_bar));
        assertEquals("All", text(R.id.btn_item_Country));
        // Reset puts risk progress back to 0, and both codes back to -1 in the cache.
        assertEquals(0, form.riskSeekBar.getProgress());
        assertEquals("", cache.getSearchText());
        assertEquals(-1, cache.getRiskType());
        assertEquals(-1, cache.getMaturity());
        assertTrue(cache.getCountryIds().isEmpty());
        assertTrue(current() instanceof AdvanceSearchFragment);
    }

    /** Taps Search and waits for the results screen's list; returns the issuers it shows. */
    private List<String> search() throws InterruptedException {
        ((Button) view(R.id.btnAdvanceSearch)).performClick();
        idle();
        // Waits for the filter-changed flag to clear before reading the results list.
        await(() -> !SearchCache.isFilterChanged());
        return shown(current().getView().findViewById(R.id.advanceSearchBondlist));
    }

    private void back() {
        // Goes through the back dispatcher, so the app's own back handling runs, not just a back
        // stack pop.
        host.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    @Test
    public void searchListsTheMatchingBondsAndKeepsThemWhileTheFilterIsUnchanged() throws Exception {
        // Baseline, since the shared server's count includes searches from other tests.
        int calls = server.searches().size();
        // Progress 70 falls in the 61–80 band, risk type 6.
        form.riskSeekBar.setProgress(70);
        assertEquals(Arrays.asList("SOLARA", "WINDMARK"), search());
        assertEquals(calls + 1, server.searches().size());
        back();
        assertTrue(current() instanceof AdvanceSearchFragment);

        assertEquals(Arrays.asList("SOLARA", "WINDMARK"), search());
        // Same filter again: the list is reused and the server sees no new search.
        assertEquals(calls + 1, server.searches().size());
        back();
        ((EditText) view(R.id.txtYieldFrom)).setText("5");
        // Raising the minimum yield to 5 leaves only SOLARA and costs one more search.
        assertEquals(Arrays.asList("SOLARA"), search());
        back();
        ((EditText) view(R.id.addSearch_bar)).setText("Windmark");
        assertEquals(Collections.emptyList(), search());
        // The search text typed on the form is carried into the results screen's own search box.
        assertEquals("Windmark", ((EditText) current().getView().findViewById(R.id.advanceSearchText)).getText().toString());
        // Three fetches in all: the first search, the yield change and the text change.
        assertEquals(calls + 3, server.searches().size());
    }

    /** Opens the picker behind the button; returns its list. */
    private ListView openPicker(int button) {
        // The picker replaces the form in realtabcontent, so its list is read from current().
        view(button).performClick();
        idle();
        return current().getView().findViewById(R.id.lstItemToSelect);
    }

    private void tickAndDone(ListView list, int... positions) {
        for (int position : positions) {
            // Passes a fresh row view from the adapter and the position as item id; the picker
            // list records the tick for that position.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        // Done hands the ticked selection back to the form.
        current().getView().findViewById(R.id.btnDone).performClick();
        idle();
    }

    /**
     * Lists the checked positions of a just-opened picker, which show the selection restored from
     * earlier picks.
     */
    private static List<Integer> ticked(ListView list) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.isItemChecked(i)) {
                positions.add(i);
            }
        }
        return positions;
    }

    @Test
    public void pickersOpenWithTheSelectionTickedAndDoneNarrowsTheSearch() throws Exception {
        // Positions 1 and 5 in the sector list; the label shows the first as "Energy" plus one
        // more.
        tickAndDone(openPicker(R.id.btn_itemsector), 1, 5);
        assertEquals("Energy...+1", text(R.id.btn_itemsector));
        assertEquals(Arrays.asList("SOLARA", "WINDMARK", "GANGA"), search());
        back();

        int[] buttons = {R.id.btn_item_Country, R.id.btn_item_Currency, R.id.btn_item_issuer_rating};
        for (int button : buttons) {
            // Position 2 in each of the other three pickers, labelled "India", "USD" and "AA+".
            tickAndDone(openPicker(button), 2);
        }
        assertEquals(Arrays.asList("India", "USD", "AA+"),
                Arrays.asList(text(R.id.btn_item_Country), text(R.id.btn_item_Currency), text(R.id.btn_item_issuer_rating)));
        // Reopening a picker ticks the earlier selection; back then leaves it without pressing
        // Done.
        assertEquals(Arrays.asList(1, 5), ticked(openPicker(R.id.btn_itemsector)));
        back();
        for (int button : buttons) {
            assertEquals(Arrays.asList(2), ticked(openPicker(button)));
            back();
        }
        assertTrue(current() instanceof AdvanceSearchFragment);
        // Backing out of the pickers changes no label.
        assertEquals("Energy...+1", text(R.id.btn_itemsector));
        assertEquals("India", text(R.id.btn_item_Country));
    }
}
