package app.search;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.mivono.MivoNo.R;
import com.mivono.mivono.pojos.BEVAdvanceSearchRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.dialogs.WebApiManager;
import app.session.UserSession;
import bond.list.BondSearchAdapter;
import model.BondItem;
import network.ErrorLogger;
import network.HttpRequester;

/**
 * Results of the advanced search; it receives the form's values as arguments, posts them to the
 * server's advanceSearch endpoint and lists the bonds of the reply. The reply is kept in
 * SearchCache and shown again with no new call while the filter is unchanged.
 */
public class AdvanceSearchResultsFragment extends Fragment {
    /** The request, as JSON, whose reply SearchCache keeps. */
    private static String keptRequest;
    private BondSearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded so that Back returns to the form instead of reopening these results.
        SearchCache.setResultsShown(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.advance_search_results, container, false);
        // Throws if the fragment was created without arguments.
        Bundle bundle = requireArguments();
        TextInputEditText searchInput = rootView.findViewById(R.id.advanceSearchText);
        searchInput.setText(bundle.getString("Search_bar"));
        RecyclerView bondList = rootView.findViewById(R.id.advanceSearchBondlist);
        bondList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; rows arrive once showResults runs.
        adapter = new BondSearchAdapter(new ArrayList<>(), getActivity(), searchInput);
        bondList.setAdapter(adapter);

        // The keys must match those the search form puts. A missing string reads as null and a
        // missing int as 0.
        BEVAdvanceSearchRequest request = new BEVAdvanceSearchRequest.Builder(new UserSession(getActivity()).getUserToken())
                .setIssuer(bundle.getString("Search_bar"))
                .setYieldLow(bundle.getString("YieldFrom"))
                .setYieldHigh(bundle.getString("YieldTo"))
                .setCouponLow(bundle.getString("CouponFrom"))
                .setCouponHigh(bundle.getString("CouponTo"))
                .setDenominationLow(bundle.getString("DenominationFrom"))
                .setDenominationHigh(bundle.getString("DenominationTo"))
                .setRisk(bundle.getInt("RiskType"))
                .setMaturity(bundle.getInt("Maturity"))
                .setSector(bundle.getIntegerArrayList("sectorArraylist"))
                .setCountry(bundle.getIntegerArrayList("Country"))
                .setCurrency(bundle.getIntegerArrayList("Currency"))
                .setFitchRatings(bundle.getIntegerArrayList("issuerRating"))
                .setPerpetual(String.valueOf(bundle.getInt("PerpetualStatus")))
                .setCallable(String.valueOf(bundle.getInt("CallableStatus")))
                .build();
        // The whole request as JSON, user token included, is what is compared with the kept
        // request.
        String json = new Gson().toJson(request);
        // Search marks the filter changed on every tap; a request equal to the kept one still
        // shows the kept list.
        if (SearchCache.isResultsLoaded() && (!SearchCache.isFilterChanged() || json.equals(keptRequest))) {
            // Cleared so that a later visit with no change also reuses the kept list.
            SearchCache.setFilterChanged(false);
            showResults(SearchCache.getResultList(), getActivity());
        } else {
            // Until the task finishes the list stays empty, and a failed call leaves it empty.
            new SearchTask(getActivity(), json).execute();
        }
        return rootView;
    }

    private void showResults(ArrayList<String> results, Activity activity) {
        ArrayList<BondItem> bonds = new ArrayList<>();
        try {
            // Parsing stops at the first bad entry, but the bonds read before it are still shown.
            for (String result : results) {
                bonds.add(new BondItem(new JSONObject(result), activity));
            }
        } catch (JSONException e) {
            ErrorLogger.log("AdvanceSearchResultsFragment", e);
        }
        adapter.updateBonds(bonds);
    }

    /**
     * Posts the request off the main thread; each entry of the reply's data is kept as its JSON
     * text (null when the call failed, and nothing is kept).
     */
    private class SearchTask extends AsyncTask<Void, Void, ArrayList<String>> {
        private final Activity activity;
        private final String json;

        SearchTask(Activity activity, String json) {
            this.activity = activity;
            this.json = json;
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            // LONG_OR_DOUBLE keeps whole numbers as whole numbers through the Map, so a risk of 3
            // goes out as 3, not 3.0.
            Map<String, Object> body = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(json, Map.class);
            JSONObject reply = WebApiManager.requestJsonWithActivity(new HashMap<>(), HttpRequester.Companion.buildUrl("advanceSearch"), body, new HashMap<>(), activity);
            JSONArray data = reply == null ? null : reply.optJSONArray("data");
            if (data == null) {
                return null;
            }
            ArrayList<String> results = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // optString turns each object entry into its JSON text, which showResults parses
                // back.
                results.add(data.optString(i));
            }
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<String> results) {
            if (results != null) {
                // The request and its list are stored together and only on success, so a failed
                // search keeps the earlier pair.
                keptRequest = json;
                SearchCache.setResultList(results);
                SearchCache.setResultsLoaded(true);
                SearchCache.setFilterChanged(false);
                showResults(results, activity);
            }
        }
    }
}
