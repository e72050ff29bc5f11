/*
 * Sends the portfolio popup's submit through PopupClickListener with typed price and quantity,
 * then checks what the server recorded and that the popup closes. One ApiServer serves the whole
 * class; before each test HttpRequester is pointed at it, a token for "asha" is stored and a
 * PortfolioFragment is attached to a bare activity. submit builds the views the listener reads,
 * shows the popup, clicks, and polls until the popup is gone, since the reply arrives
 * asynchronously.
 */
package app.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import app.session.UserSession;
import network.HttpRequester;

/** The portfolio popup's submit against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PopupClickListenerTest {
    /**
     * Static so one server lasts the whole class; startServer and stopServer bracket it.
     */
    private static ApiServer server;

    private FragmentActivity activity;
    private PortfolioFragment fragment;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        HttpRequester.Companion.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new UserSession(activity);
        UserSession.insertToken(1, server.tokenOf("asha"), "asha", "asha-pass");
        fragment = new PortfolioFragment();
        // commitNow attaches the fragment synchronously, so it is already added when a test hands
        // it to the listener.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "portfolio").commitNow();
    }

    @Test
    public void submitSendsPriceAndQuantityAndDismissesThePopup() throws Exception {
        PopupWindow popup = submit("pf-7", "101.5", "20");
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("portfolioId", "pf-7");
        expected.put("price", "101.5");
        expected.put("quantity", "20");
        expected.put("userToken", server.tokenOf("asha"));
        // The recorded update must hold the raw price and quantity strings together with the token
        // the server issued for "asha".
        assertTrue(server.portfolioUpdates().contains(expected));
        assertFalse(popup.isShowing());
    }

    @Test
    public void nonNumericPriceGetsTheServersAlert() throws Exception {
        PopupWindow popup = submit("pf-8", "abc", "20");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please enter a valid price and quantity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The alert text is checked above; here no update for pf-8 may be recorded, so the invalid
        // price changed nothing on the server.
        assertTrue(server.portfolioUpdates().stream().noneMatch(u -> "pf-8".equals(u.get("portfolioId"))));
        assertFalse(popup.isShowing());
    }

    private PopupWindow submit(String portfolioId, String price, String quantity) throws InterruptedException {
        TextView priceView = new TextView(activity);
        priceView.setText(price);
        TextView quantityView = new TextView(activity);
        quantityView.setText(quantity);
        View submit = new View(activity);
        // The popup's content view doubles as the view passed to onClick.
        PopupWindow popup = new PopupWindow(submit, 100, 100);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        assertTrue(popup.isShowing());
        // A fresh TextView fills the listener's fifth argument; the test reads nothing from it.
        new PopupClickListener(fragment, portfolioId, priceView, quantityView, new TextView(activity), popup).onClick(submit);
        // The popup closing marks the end of the submit, whether it succeeded or produced an
        // alert.
        await(() -> !popup.isShowing());
        return popup;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 rounds, idling the main looper and sleeping 50 ms in each, so about five
        // seconds at most before giving up.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs anything posted after the final check; the assert then fails the test
        // if the condition never came true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
