/*
 * Drives the bond list tab of TabLayout under Robolectric against an ApiServer that is started
 * once before the tests and stopped after all of them. openEsgTab stores a token in UserSession,
 * builds the activity, selects the second tab and idles the main looper. The tests then read the
 * list through shown, which binds every adapter position into a fresh view holder and keeps the
 * first word of the issuer text. Popup choices go through tapInPopup. Work that finishes off the
 * main thread is reached through await, which keeps idling the looper until a condition holds.
 */
package esg.bond.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;
import com.mivono.mivono.login.LoginActivity;
import com.mivono.mivono.tab.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import app.session.UserSession;
import network.HttpRequester;

/** The ESG tab of the fragment host against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EsgInfoFragmentTest {
    /**
     * One instance serves every test in the class; startServer creates it before the first test
     * and stopServer ends it after the last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void esgTabListsFiltersSearchesAndSortsTheServersBonds() throws Exception {
        // The token comes from the server itself, so the list request is accepted; the third test
        // uses an unknown token to take the failing path.
        TabLayout activity = openEsgTab(server.tokenOf("asha"));
        EsgInfoFragment fragment = (EsgInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        RecyclerView list = fragment.getView().findViewById(R.id.esgBondlist);
        // The adapter is set only once the load has finished, and shown would fail on a null
        // adapter, so the test waits for it first.
        await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("SOLARA", "RIVERLINE", "JANSEVA", "WINDMARK", "GANGA", "CEDAR"), shown(list));

        // greenFilter keeps two of the six bonds, and choosing it is expected to close the popup,
        // which the next line checks.
        PopupWindow filter = tapInPopup(R.id.esgFilter, fragment, R.id.greenFilter);
        assertFalse(filter.isShowing());
        assertEquals(Arrays.asList("SOLARA", "RIVERLINE"), shown(list));
        // The event reaches the server asynchronously, so await polls for it: up to 100 checks 50
        // ms apart, about 5 seconds.
        await(() -> server.events().stream().anyMatch(e -> "ESGFilterSelect".equals(e.get("actionName"))));
        Map<String, Object> event = server.events().stream().filter(e -> "ESGFilterSelect".equals(e.get("actionName"))).findFirst().get();
        assertEquals("Green Bond", event.get("ESGFramework"));
        // The event must carry the signed-in user's token, the same one the server issued in
        // openEsgTab.
        assertEquals(server.tokenOf("asha"), event.get("userToken"));
        // cancelFilter brings back all six bonds in their original server order, not just an
        // unfiltered set in some other order.
        tapInPopup(R.id.esgFilter, fragment, R.id.cancelFilter);
        assertEquals(Arrays.asList("SOLARA", "RIVERLINE", "JANSEVA", "WINDMARK", "GANGA", "CEDAR"), shown(list));

        EditText search = fragment.getView().findViewById(R.id.esgSearch);
        // A padded query in mixed case still finds exactly one bond, so the search is expected to
        // trim spaces and ignore case.
        search.setText(" Janseva ");
        assertEquals(Arrays.asList("JANSEVA"), shown(list));
        // This query is not part of any shown name yet matches three bonds, so the search also
        // looks at another field of each bond.
        search.setText("IN0000");
        assertEquals(Arrays.asList("SOLARA", "JANSEVA", "GANGA"), shown(list));
        search.setText("");
        assertEquals(6, shown(list).size());

        // The first tap on two_layout orders by name A to Z; a second tap on the same option
        // reverses it to Z to A.
        tapInPopup(R.id.esgSort, fragment, R.id.two_layout);
        assertEquals(Arrays.asList("CEDAR", "GANGA", "JANSEVA", "RIVERLINE", "SOLARA", "WINDMARK"), shown(list));
        tapInPopup(R.id.esgSort, fragment, R.id.two_layout);
        assertEquals(Arrays.asList("WINDMARK", "SOLARA", "RIVERLINE", "JANSEVA", "GANGA", "CEDAR"), shown(list));
        // three_layout and five_layout order by values that the rows do not show, so these lists
        // pin the orders the server's data produces.
        tapInPopup(R.id.esgSort, fragment, R.id.three_layout);
        assertEquals(Arrays.asList("GANGA", "RIVERLINE", "WINDMARK", "SOLARA", "CEDAR", "JANSEVA"), shown(list));
        tapInPopup(R.id.esgSort, fragment, R.id.five_layout);
        assertEquals(Arrays.asList("SOLARA", "WINDMARK", "GANGA", "RIVERLINE", "JANSEVA", "CEDAR"), shown(list));
    }

    @Test
    public void sortAndFilterBeforeTheFirstLoadWaitForIt() throws Exception {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued into loads instead of running, so the sort and filter taps
        // below happen before any bonds exist.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        TabLayout activity = openEsgTab(server.tokenOf("asha"));
        EsgInfoFragment fragment = (EsgInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        tapInPopup(R.id.esgSort, fragment, R.id.three_layout);
        tapInPopup(R.id.esgFilter, fragment, R.id.greenFilter);

        // Running the queued work now completes the first load after the early choices.
        loads.forEach(Runnable::run);
        RecyclerView list = fragment.getView().findViewById(R.id.esgBondlist);
        await(() -> list.getAdapter() != null);
        // All six rows show, so neither the sort nor the filter chosen before the load is applied
        // to the loaded list.
        assertEquals(6, shown(list).size());
    }

    @Test
    public void unknownTokenBringsReLoginThatClearsSessionAndOpensLogin() throws Exception {
        TabLayout activity = openEsgTab("token-nobody");
        // The dialog appears only after the server refuses the request, so the test waits for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Seems your session has been expired Relogin again", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted, the session clearing and the start of the login
        // activity, before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(new UserSession(activity).getUserToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static TabLayout openEsgTab(String token) {
        // The client must point at this server before the activity sends its first request.
        HttpRequester.Companion.setBaseUrl(server.baseUrl());
        // A session is created on the application context before the static insertToken stores id
        // 1, the token, the user name and the password.
        new UserSession(RuntimeEnvironment.getApplication());
        UserSession.insertToken(1, token, "asha", "asha-pass");
        // setup takes the activity through create, start and resume.
        TabLayout activity = Robolectric.buildActivity(TabLayout.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabs);
        // Index 1 is the second tab, whose fragment fills realtabcontent.
        tabs.getTabAt(1).select();
        // Idling runs the tab's fragment transaction, so the fragment and its view exist when the
        // caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the button that opens a popup, then the option in the popup; returns the popup. */
    private static PopupWindow tapInPopup(int button, EsgInfoFragment fragment, int option) {
        fragment.getView().findViewById(button).performClick();
        // The latest popup is the one that the button click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(option).performClick();
        // Idling lets the list update before the caller asserts on it; the popup is returned so
        // the caller can check whether it closed.
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /** The first word of each row's issuer name, as the list's adapter binds the rows. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> shown(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every row is built with view type 0, so this reads lists with a single row type;
            // rows are bound off-screen, not taken from the layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.txtSchIssuerNameInBoldLetters);
            // Splitting on spaces keeps the first word, so a name "A B" yields "A".
            names.add(name.getText().toString().split(" ")[0]);
        }
        return names;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 checks with a 50 ms sleep and a looper idle between them; the final idle and
        // assertion fail the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
