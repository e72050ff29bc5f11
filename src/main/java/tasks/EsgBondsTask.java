/*
 * Loads the ESG bond list off the main thread. doInBackground copies the post data, adds the
 * token, calls WebApiManager and turns each entry of the reply into a BondItem. onPostExecute then
 * passes the list to the callback on the main thread. A null reply or a parse error gives an empty
 * list, and so does a missing data array, through the loop's null check.
 */
package tasks;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.dialogs.WebApiManager;
import model.BondItem;
import network.ErrorLogger;
import network.HttpRequester;

/**
 * Posts the request data and the user token to esgBonds, builds a BondItem from each entry of the
 * reply's "data" array and hands the list to the callback (an empty list on failure).
 */
public class EsgBondsTask extends AsyncTask<Void, Void, ArrayList<BondItem>> {
    private final Activity activity;
    private final String userToken;
    private final Map<String, Object> postData;
    private final EsgBondsCallback callback;

    public EsgBondsTask(Activity activity, String userToken, Map<String, Object> postData, EsgBondsCallback callback) {
        this.activity = activity;
        this.userToken = userToken;
        this.postData = postData;
        this.callback = callback;
    }

    @Override
    protected ArrayList<BondItem> doInBackground(Void... voids) {
        ArrayList<BondItem> bonds = new ArrayList<>();
        // The caller's map is copied, so adding the token leaves it unchanged.
        Map<String, Object> body = new HashMap<>(postData);
        body.put("userToken", userToken);
        JSONObject reply = WebApiManager.requestJsonWithActivity(new HashMap<>(), HttpRequester.Companion.buildUrl("esgBonds"), body, new HashMap<>(), activity);
        if (reply != null) {
            try {
                JSONArray data = reply.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    bonds.add(new BondItem(data.getJSONObject(i), activity));
                }
            } catch (Exception e) {
                ErrorLogger.log("EsgBondsTask", e);
                // Cleared so a partly built list is never passed on. For example, if entry 3 is
                // not an object, getJSONObject throws after entries 0 to 2 were already added.
                bonds.clear();
            }
        }
        return bonds;
    }

    @Override
    protected void onPostExecute(ArrayList<BondItem> bonds) {
        callback.onBondsLoaded(bonds);
    }
}
