package app.portfolio;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import app.dialogs.WebApiManager;
import app.session.UserSession;
import network.HttpRequester;

/**
 * The portfolio screen; it holds the submit of the price and quantity popup.
 */
public class PortfolioFragment extends Fragment {

    /**
     * Sends the entered price and quantity for the portfolio to updatePortfolio on a background
     * thread, then dismisses the popup on the UI thread.
     */
    public static void onPopupSubmit(PortfolioFragment owner, String portfolioId, TextView priceView, TextView quantityView, TextView totalView, PopupWindow popupWindow, View view) {
        // Read on the calling thread so the background work has the activity in hand.
        final Activity activity = owner.getActivity();
        final Map<String, Object> body = new HashMap<>();
        body.put("portfolioId", portfolioId);
        // Price and quantity are sent as the entered text, unparsed.
        body.put("price", priceView.getText().toString());
        body.put("quantity", quantityView.getText().toString());
        body.put("userToken", new UserSession(activity).getUserToken());
        new Thread(() -> {
            WebApiManager.requestJsonWithActivity(new HashMap<>(), HttpRequester.Companion.buildUrl("updatePortfolio"), body, new HashMap<>(), activity);
            // The reply is not checked, so the popup closes whether or not the update succeeded.
            // dismiss must run on the UI thread.
            activity.runOnUiThread(popupWindow::dismiss);
        }).start();
    }
}
