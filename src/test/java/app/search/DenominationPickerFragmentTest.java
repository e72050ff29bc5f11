/*
 * Drives the advance-search form inside a real tab activity against a local API server. A token
 * row is stored first so the form's requests carry a token the server knows. Each denomination
 * button then opens the picker fragment, whose list fills only once the server's reply is handled.
 * The pick helper waits for that list, checks its four values, taps one row and checks the picker
 * is gone, and the test then reads the matching edit text.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.mivono.MivoNo.R;
import com.mivono.mivono.tab.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;
import app.session.UserSession;
import network.HttpRequester;

/** The search form's denomination pickers against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DenominationPickerFragmentTest {
    /**
     * Shared by every test in the class; created once in startServer and stopped in stopServer.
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
    public void pickerListsTheBondsDenominationsAndATapFillsMinOrMax() throws Exception {
        // Points the HTTP client at the local server before the activity is built, so every
        // request the form makes goes there.
        HttpRequester.Companion.setBaseUrl(server.baseUrl());
        // An instance is built before the static insertToken call, the same order the session
        // tests follow.
        new UserSession(RuntimeEnvironment.getApplication());
        // Stores the token the server issued for this user in row 1, so the form's requests carry
        // a token the server accepts.
        UserSession.insertToken(1, server.tokenOf("asha"), "asha", "asha-pass");
        TabLayout activity = Robolectric.buildActivity(TabLayout.class).setup().get();
        FragmentManager manager = activity.getSupportFragmentManager();
        // The search form is the fragment hosted in the tab content container once setup has run.
        AdvanceSearchFragment form = (AdvanceSearchFragment) manager.findFragmentById(R.id.realtabcontent);

        // Position 1 of the expected list 1000, 10000, 100000, 200000 is 10000, which must land in
        // the min field.
        pick(manager, form, R.id.min_denomination_button, 1);
        assertEquals("10000", ((EditText) form.getView().findViewById(R.id.min_denomination)).getText().toString());
        // Position 3 is 200000; the min field is read again afterwards to show that the second
        // pick leaves the first one untouched.
        pick(manager, form, R.id.max_denomination_button, 3);
        assertEquals("200000", ((EditText) form.getView().findViewById(R.id.max_denomination)).getText().toString());
        assertEquals("10000", ((EditText) form.getView().findViewById(R.id.min_denomination)).getText().toString());
    }

    /**
     * Opens the picker through the given button, waits for its list, checks the listed values,
     * taps the row at position and checks that the picker tagged ps has been removed.
     */
    private static void pick(FragmentManager manager, AdvanceSearchFragment form, int button, int position) throws InterruptedException {
        form.getView().findViewById(button).performClick();
        // Runs the pending fragment transaction so the picker can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DenominationPickerFragment picker = (DenominationPickerFragment) manager.findFragmentByTag("ps");
        ListView list = picker.getView().findViewById(R.id.lstItemToSelect);
        // The adapter is set only after the server's reply is handled. Up to 100 rounds of idling
        // plus 50 ms of sleep, about 5 s in all, let that reply arrive and run. If it never
        // arrives, getAdapter stays null and the count below fails the test.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("1000", "10000", "100000", "200000"), items);

        // performItemClick returns true only when an item click listener ran; the row view comes
        // from the adapter, and position doubles as the id.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
        shadowOf(Looper.getMainLooper()).idle();
        // A tap must dismiss the picker as well as fill the field.
        assertNull(manager.findFragmentByTag("ps"));
    }
}
