/*
 * Builds the bond search filter form, keeps each choice in the shared SearchCache, and opens
 * AdvanceSearchResultsFragment with the collected criteria. onCreateView binds the views and wires
 * the listeners, then calls loadFilterState, which refills the form from the cache and can jump
 * straight to the results. Sector, country, currency, rating and denomination choices come from
 * picker fragments added on top of this one. Each picker uses its own request code, and
 * onActivityResult stores the returned lists in both the fields and the cache before refreshing
 * the matching button label. The two seek bars map progress bands to integer codes through
 * updateRiskColors and updateMaturityColors, which also highlight one label and write the code
 * back to the cache. The label methods, resetFilters and submitSearch also set static flags on
 * AppUtil and SearchCache.
 */
package app.search;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivono.MivoNo.R;
import com.mivono.mivono.login.LoginActivity;
import com.mivono.mivono.tab.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.StringUtils;
import app.dialogs.AnalyticsEvents;
import app.dialogs.AppUtil;
import com.facebook.appevents.AppEventsLogger;

/**
 * Search filter screen. Every choice is mirrored into the shared SearchCache, so it survives
 * leaving and re-entering the screen, and is passed to AdvanceSearchResultsFragment when a search
 * runs.
 */
public class AdvanceSearchFragment extends Fragment {

    /**
     * Inflated layout from onCreateView. Every view lookup goes through it, and it is returned
     * even when wiring fails partway.
     */
    View rootView;
    /**
     * Used as the back stack entry name when the results screen replaces this one.
     */
    String fragmentTag = "AdvanceSearchFragment";
    /**
     * Band code chosen on the risk seek bar. It is -1 for the first band (All) and 3, 1, 6, 2 or 7
     * for the others, as set by updateRiskColors. A 700 result can also set it directly.
     */
    private int riskType = -1;
    /**
     * Band code from updateMaturityColors: -1 for the first band, or 1 to 4 for the later ones.
     */
    private int maturity = -1;
    private Button sectorButton, issuerRatingButton, countryButton, currencyButton;
    /**
     * 1 when the matching checkbox is checked and 0 otherwise. It is sent to both the cache and
     * the results bundle.
     */
    private int perpetualStatus = 0;
    private int callableStatus = 0;
    private EditText maxDenominationInput,minDenominationInput;
    private EditText searchBar, yieldFromInput, yieldToInput, couponFromInput, couponToInput;
    private TextView riskAllText,riskHighText,riskMedText, maturityAllText, riskLowText, riskUrText, maturityLessThanTwoText, maturityLessThanFiveText, maturityLessThanTenText, maturityGreaterThanTenText, riskDefaultText;
    /**
     * Id lists for each picker. An empty list, or one whose first element is -1, makes the button
     * read "All". The lists are replaced whole by picker results or by the cache's lists, never
     * edited in place here.
     */
    private ArrayList<Integer> sectorIds = new ArrayList<>();
    private ArrayList<Integer> countryIds = new ArrayList<>();
    private ArrayList<Integer> ratingIds = new ArrayList<>();
    private ArrayList<Integer> currencyIds = new ArrayList<>();

    /**
     * Names parallel to the id lists. Labels show the first name; sectors and countries count the
     * rest from the id list, while currency and rating count it from the name list.
     */
    private ArrayList<String> sectorNames = new ArrayList<>();
    private ArrayList<String> countryNames = new ArrayList<>();
    private ArrayList<String> ratingNames = new ArrayList<>();
    private ArrayList<String> currencyNames = new ArrayList<>();

    /**
     * Copied from the arguments only when non-empty, and forwarded unchanged to the results
     * screen.
     */
    String origin = "";
    /**
     * Set from SearchCache.getInstance() in onCreateView. loadFilterState and resetFilters do
     * nothing while it is null.
     */
    SearchCache filter = null;
    /**
     * Both seek bars are null-checked before setProgress in the restore and reset paths.
     */
    SeekBar maturitySeekBar = null;
    SeekBar riskSeekBar = null;
    private CheckBox perpetualCheckBox;
    private CheckBox callableCheckBox;

    /**
     * Created in onCreateView and used only to log the search event in submitSearch.
     */
    private FirebaseAnalytics analytics;

    /**
     * Reads every text field, then writes search text, yields, risk, ratings, sectors, countries,
     * maturity, currencies and both flags into the cache. Coupon and denomination text go only
     * into the bundle, so loadFilterState does not restore them. Sector, country and currency
     * names are not rewritten here because onActivityResult already stored them when the pickers
     * returned.
     */
    private void openSearchResults() {
        String searchText = searchBar.getText().toString();
        String yieldFrom = yieldFromInput.getText().toString();
        String yieldTo = yieldToInput.getText().toString();
        String couponFrom = couponFromInput.getText().toString();
        String couponTo = couponToInput.getText().toString();
        String minDenomination = minDenominationInput.getText().toString();
        String maxDenomination = maxDenominationInput.getText().toString();

        filter.setSearchText(searchText);
        filter.setYieldFrom(yieldFrom);
        filter.setYieldTo(yieldTo);

        filter.setRiskType(riskType);
        filter.setRatingIds(ratingIds);
        filter.setRatingNames(ratingNames);
        filter.setSectorIds(sectorIds);
        filter.setCountryIds(countryIds);
        filter.setMaturity(maturity);
        filter.setCurrencyIds(currencyIds);
        filter.setPerpetualStatus(perpetualStatus);
        filter.setCallableStatus(callableStatus);

        // A new results fragment is built on each search, so its arguments always reflect the form
        // at this moment.
        Fragment newFragment = new AdvanceSearchResultsFragment();
        Bundle bundle = new Bundle();
        // This key is set to "Currency" whatever the user picked.
        bundle.putString("ListToPopulate", "Currency");
        bundle.putString("Search_bar", searchText);
        bundle.putString("YieldFrom", yieldFrom);
        bundle.putString("YieldTo", yieldTo);

        bundle.putString("CouponFrom", couponFrom);
        bundle.putString("CouponTo", couponTo);

        bundle.putString("DenominationTo", maxDenomination);
        bundle.putString("DenominationFrom", minDenomination);

        // Risk and maturity are passed as band codes; -1 means the first band on each bar.
        bundle.putInt("RiskType", riskType);
        bundle.putInt("Maturity", maturity);

        // The result keys differ from the picker keys: sectors go under "sectorArraylist" and
        // ratings under "issuerRating".
        bundle.putIntegerArrayList("sectorArraylist", sectorIds);

        bundle.putIntegerArrayList("issuerRating", ratingIds);
        bundle.putIntegerArrayList("Country", countryIds);
        bundle.putIntegerArrayList("Currency", currencyIds);

        bundle.putInt("PerpetualStatus", perpetualStatus);
        bundle.putInt("CallableStatus", callableStatus);
        bundle.putString("origin", origin);

        newFragment.setArguments(bundle);
        // replace removes this fragment's view and stores it under fragmentTag on the parent
        // manager's back stack. Pressing Back pops the results and rebuilds this view, which runs
        // onCreateView and loadFilterState again.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.realtabcontent, newFragment);
        transaction.addToBackStack(fragmentTag);
        transaction.commit();
    }

    /**
     * Casts the host activity to TabLayout and hides its sub-banner. Any exception, such as a
     * ClassCastException on another host or a null activity after detach, is ignored. Called from
     * onStart and onDestroy.
     */
    private void returnToTabs() {
        try {
            ((TabLayout) getActivity()).hideSubBanner();
        } catch (Exception ex) {
            // No-op
        }
    }

    /**
     * Refills fields, labels, seek bars and checkboxes from the cache. It runs last in
     * onCreateView, after the listeners are attached, so the setProgress and setChecked calls here
     * can also fire those listeners.
     */
    private void loadFilterState() {
        if (filter != null) {
            // Any exception stops the restore partway and leaves the remaining widgets at their
            // layout defaults. No message is shown.
            try {
                searchBar.setText(filter.getSearchText());
                yieldFromInput.setText(filter.getYieldFrom());
                yieldToInput.setText(filter.getYieldTo());
                // setProgress notifies the listener only when the value changes. The explicit
                // updateRiskColors call afterward makes sure the labels and riskType match even
                // when the bar already sat at the stored progress, for example 0.
                if (riskSeekBar != null) {
                    riskSeekBar.setProgress(filter.getRiskProgress());
                    updateRiskColors(filter.getRiskProgress());
                }
                // updateRiskColors has just written its band code into the cache, so this read
                // returns the code derived from the stored progress rather than an older value.
                riskType = filter.getRiskType();
                ratingIds = filter.getRatingIds();
                ratingNames = filter.getRatingNames();
                updateRatingLabel();
                sectorIds = filter.getSectorIds();
                sectorNames = filter.getSectorNames();
                updateSectorLabel();
                countryIds = filter.getCountryIds();
                countryNames = filter.getCountryNames();
                updateCountryLabel();
                maturity = filter.getMaturity();
                // The maturity read above is overwritten here from the stored progress. For
                // example, progress 70 falls in the 61 to 80 band, so maturity becomes 3 and is
                // written back to the cache.
                updateMaturityColors(filter.getMaturityProgress());
                if (maturitySeekBar != null) {
                    maturitySeekBar.setProgress(filter.getMaturityProgress());
                }
                currencyIds = filter.getCurrencyIds();
                currencyNames = filter.getCurrencyNames();
                updateCurrencyLabel();
                perpetualStatus = filter.getPerpetualStatus();
                perpetualCheckBox.setChecked(perpetualStatus == 1);
                callableStatus = filter.getCallableStatus();
                callableCheckBox.setChecked(callableStatus == 1);
                // When the last search came from this screen and the cache says results are not
                // shown, the form opens the results again at once with the restored criteria.
                if (SearchCache.getLastSearchType().equals(SearchCache.ADVANCE_SEARCH) && !SearchCache.isResultsShown()) {
                    openSearchResults();
                }
            } catch (Exception e) {
                // No-op
            }
        }
    }

    /**
     * The view argument is unused. Reset works only on the fields and the cache.
     */
    private void onResetClicked(@NonNull View view) {
        resetFilters();
    }

    /**
     * Reads the checkbox rather than isChecked, which holds the same value during the callback.
     * The flag goes into the cache at once, so it survives leaving the screen without running a
     * search. Errors show a message with an empty title.
     */
    private void onPerpetualChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if(perpetualCheckBox.isChecked()){
                perpetualStatus = 1;
            }else{
                perpetualStatus = 0;
            }
            filter.setPerpetualStatus(perpetualStatus);
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Same as the perpetual handler, but it also hides the soft keyboard first.
     */
    private void onCallableChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            AppUtil.hideKeyboard(getActivity());
            if(callableCheckBox.isChecked()){
                callableStatus = 1;
            }else{
                callableStatus = 0;
            }
            filter.setCallableStatus(callableStatus);
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Adds SectorFilterFragment over this screen in realtabcontent, using the activity's fragment
     * manager and the tag "ps". The current ids and names go under "sectorId" and "sectorItem",
     * and the answer comes back under request code 100. The inner catch only prints stack traces,
     * so the outer message appears only if hiding the keyboard fails.
     */
    private void openSectorPicker(@NonNull View subView) {
        try {
            AppUtil.hideKeyboard(getActivity());
            try {
                Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("sectorId", sectorIds);
                bundle.putStringArrayList("sectorItem", sectorNames);
                Fragment newFragment = new SectorFilterFragment();
                // The request code must match the branch in onActivityResult that reads
                // "SectorItemId" and "SectorItemName".
                newFragment.setTargetFragment(this, 100);
                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();
                // add, not replace, keeps this fragment and its fields alive under the picker, so
                // nothing has to be restored when the picker is popped.
                transaction.add(R.id.realtabcontent, newFragment, "ps");
                transaction.addToBackStack(SectorFilterFragment.class.getName());
                // Arguments are set after add but before commit. The transaction has not run yet,
                // so the picker has not been created.
                newFragment.setArguments(bundle);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Same pattern as the sector picker. The ids and names go under "CountryId" and "CountryItem",
     * and request code 200 selects the branch that reads "CountryItemId" and "CountryItemName".
     */
    private void openCountryPicker(@NonNull View subView) {
        try {
            AppUtil.hideKeyboard(getActivity());
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("CountryId", countryIds);
            bundle.putStringArrayList("CountryItem", countryNames);
            Fragment newFragment = new CountrySelectFragment();
            newFragment.setTargetFragment(this, 200);
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.realtabcontent, newFragment, "ps");
            transaction.addToBackStack(CountrySelectFragment.class.getName());
            newFragment.setArguments(bundle);
            transaction.commit();
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Same pattern with CurrencyFilterFragment. The lists go under "CurrencyId" and
     * "CurrencyItem", and the answer comes back on request code 300.
     */
    private void openCurrencyPicker(@NonNull View subView) {
        try {
            AppUtil.hideKeyboard(getActivity());
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("CurrencyId", currencyIds);
            bundle.putStringArrayList("CurrencyItem", currencyNames);
            Fragment newFragment = new CurrencyFilterFragment();
            newFragment.setTargetFragment(this, 300);
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.realtabcontent, newFragment, "ps");
            transaction.addToBackStack(CurrencyFilterFragment.class.getName());
            newFragment.setArguments(bundle);
            transaction.commit();
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Same pattern with IssuerRatingFilterFragment and request code 400. As in the sector picker,
     * inner failures are only printed.
     */
    private void openRatingPicker(@NonNull View subView) {
        try {
            AppUtil.hideKeyboard(getActivity());
            try {
                Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("ratingId", ratingIds);
                bundle.putStringArrayList("ratingItem", ratingNames);
                Fragment newFragment = new IssuerRatingFilterFragment();
                newFragment.setTargetFragment(this, 400);
                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();
                transaction.add(R.id.realtabcontent, newFragment, "ps");
                transaction.addToBackStack(IssuerRatingFilterFragment.class.getName());
                newFragment.setArguments(bundle);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * The view argument is unused. All search work is in submitSearch, which can also be called
     * from outside.
     */
    private void onSearchClicked(@NonNull View view) {
        submitSearch();
    }

    /**
     * Opens DenominationPickerFragment with no arguments. Request code 500 sends the chosen value
     * into minDenominationInput.
     */
    private void openMinDenominationPicker(@NonNull View view) {
        try {
            AppUtil.hideKeyboard(getActivity());
            Fragment newFragment = new DenominationPickerFragment();
            newFragment.setTargetFragment(this, 500);
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.realtabcontent, newFragment, "ps");
            transaction.addToBackStack(DenominationPickerFragment.class.getName());
            transaction.commit();
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Uses the same picker class as the minimum. Only request code 600 decides that the result
     * fills maxDenominationInput.
     */
    private void openMaxDenominationPicker(@NonNull View view) {
        try {
            AppUtil.hideKeyboard(getActivity());
            Fragment newFragment = new DenominationPickerFragment();
            newFragment.setTargetFragment(this, 600);
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.realtabcontent, newFragment, "ps");
            transaction.addToBackStack(DenominationPickerFragment.class.getName());
            transaction.commit();
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Clears the cache first, then reads every value back from it the same way loadFilterState
     * does. That way the fields, labels, seek bars and checkboxes all end up matching the cleared
     * cache.
     */
    private void resetFilters() {
        if (filter != null) {
            try {
                filter.setSearchText("");
                filter.setYieldFrom("");
                filter.setYieldTo("");
                filter.setRiskType(-1);
                filter.setRatingIds(new ArrayList<Integer>());
                filter.setRatingNames(new ArrayList<String>());
                filter.setSectorIds(new ArrayList<Integer>());
                filter.setSectorNames(new ArrayList<String>());
                filter.setCountryIds(new ArrayList<Integer>());
                filter.setCountryNames(new ArrayList<String>());
                // A maturity progress of -1 lies outside every band, so the later
                // updateMaturityColors(-1) keeps maturity at -1. The seek bar clamps -1 to its
                // minimum, and if that changes the progress, the listener recolors from the
                // clamped value.
                filter.setMaturity(-1);
                filter.setMaturityProgress(-1);
                filter.setCurrencyIds(new  ArrayList<Integer>());
                filter.setCurrencyNames(new  ArrayList<String>());
                // Reset stores 0, unchecked, for both bond-type flags.
                filter.setPerpetualStatus(0);
                filter.setCallableStatus(0);
                // Marks the filter as changed and drops cached results, so the next results screen
                // loads fresh data instead of reusing the old list. The last search is forgotten
                // too, so the cleared form does not open the results.
                SearchCache.setFilterChanged(true);
                // Progress 0 lies in the 0 to 20 band, so updateRiskColors highlights All and sets
                // riskType back to -1.
                filter.setRiskProgress(0);
                SearchCache.setResultList(new ArrayList<String>());
                SearchCache.setResultsLoaded(false);
                SearchCache.setLastSearchType("");
                searchBar.setText(filter.getSearchText());
                yieldFromInput.setText(filter.getYieldFrom());
                yieldToInput.setText(filter.getYieldTo());
                // Coupon and denomination are cleared in the views directly because the cache does
                // not hold them.
                couponFromInput.setText("");
                couponToInput.setText("");
                minDenominationInput.setText("");
                maxDenominationInput.setText("");
                // Unlike loadFilterState, the colors are updated before the bar moves. If
                // setProgress changes the value, the listener calls updateRiskColors(0) again with
                // the same outcome.
                updateRiskColors(filter.getRiskProgress());
                if (riskSeekBar != null) {
                    riskSeekBar.setProgress(filter.getRiskProgress());
                }
                riskType = filter.getRiskType();
                ratingIds = filter.getRatingIds();
                ratingNames = filter.getRatingNames();
                updateRatingLabel();
                sectorIds = filter.getSectorIds();
                sectorNames = filter.getSectorNames();
                updateSectorLabel();
                countryIds = filter.getCountryIds();
                countryNames = filter.getCountryNames();
                updateCountryLabel();
                maturity = filter.getMaturity();
                updateMaturityColors(filter.getMaturityProgress());
                if (maturitySeekBar != null) {
                    maturitySeekBar.setProgress(filter.getMaturityProgress());
                }
                currencyIds = filter.getCurrencyIds();
                currencyNames = filter.getCurrencyNames();
                updateCurrencyLabel();
                perpetualStatus = filter.getPerpetualStatus();
                perpetualCheckBox.setChecked(perpetualStatus == 1);
                callableStatus = filter.getCallableStatus();
                callableCheckBox.setChecked(callableStatus == 1);
                if (SearchCache.getLastSearchType().equals(SearchCache.ADVANCE_SEARCH) && !SearchCache.isResultsShown()) {
                    openSearchResults();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows "All" for an empty list or a first id of -1. Otherwise it shows the first name, plus
     * "...+N" where N is countryIds.size() - 1. For example, three ids with a 12-character first
     * name show its first 10 characters followed by "...+2". A non-empty list sets
     * AppUtil.isFiltered to false, while an empty list leaves the flag as it was. If countryNames
     * is empty while the first id is not -1, get(0) throws into the caller's catch.
     */
    private void updateCountryLabel() {
        if (!countryIds.isEmpty()) {
            AppUtil.isFiltered = false;
            if (countryIds.get(0) == -1) {
                countryButton.setText("All");
            } else {
                String name = countryNames.get(0);
                int remaining = countryIds.size() - 1;
                if (remaining > 0) {
                    // In each band from 5 through 9 characters the substring equals the whole
                    // name. As a result, only names of 10 or more characters are shortened, always
                    // to their first 10.
                    if (name.length() <= 5) {
                        String substr = name;
                        countryButton.setText(substr + "...+" + remaining);
                    } else if (name.length() <= 6) {
                        String substr = name.substring(0, 6);
                        countryButton.setText(substr + "...+" + remaining);
                    } else if (name.length() <= 7) {
                        String substr = name.substring(0, 7);
                        countryButton.setText(substr + "...+" + remaining);
                    } else if (name.length() <= 8) {
                        String substr = name.substring(0, 8);
                        countryButton.setText(substr + "...+" + remaining);
                    } else if (name.length() <= 9) {
                        String substr = name.substring(0, 9);
                        countryButton.setText(substr + "...+" + remaining);
                    } else if (name.length() >= 10) {
                        String substr = name.substring(0, 10);
                        countryButton.setText(substr + "...+" + remaining);
                    }
                } else {
                    if (name.length() <= 5) {
                        String substr = name;
                        countryButton.setText(substr);
                    } else if (name.length() <= 6) {
                        String substr = name.substring(0, 6);
                        countryButton.setText(substr);
                    } else if (name.length() <= 7) {
                        String substr = name.substring(0, 7);
                        countryButton.setText(substr);
                    } else if (name.length() <= 8) {
                        String substr = name.substring(0, 8);
                        countryButton.setText(substr);
                    } else if (name.length() <= 9) {
                        String substr = name.substring(0, 9);
                        countryButton.setText(substr);
                    } else if (name.length() >= 10) {
                        String substr = name.substring(0, 10);
                        countryButton.setText(substr);
                    }
                }
            }
        } else {
            countryButton.setText("All");
        }
    }

    /**
     * The first name is shown whole with no shortening. The remainder is counted from
     * currencyNames, so three names show as the first one plus "...+2". A non-empty id list sets
     * AppUtil.hasBanner to false, and an empty one leaves it unchanged.
     */
    private void updateCurrencyLabel() {
        if (!currencyIds.isEmpty()) {
            AppUtil.hasBanner = false;
            if (currencyIds.get(0) == -1) {
                currencyButton.setText("All");
            } else {
                String name = currencyNames.get(0);
                int remaining = currencyNames.size() - 1;
                if (remaining > 0) {
                    currencyButton.setText(name + "...+" + remaining);
                } else {
                    currencyButton.setText(name);
                }
            }
        } else {
            currencyButton.setText("All");
        }
    }

    /**
     * Labels work as in the currency case. Unlike the country and currency labels, the empty case
     * also resets AppUtil.hasLoaded to true, and a non-empty list clears it.
     */
    private void updateRatingLabel() {
        if (!ratingIds.isEmpty()) {
            AppUtil.hasLoaded = false;
            if (ratingIds.get(0) == -1) {
                issuerRatingButton.setText("All");
            } else {
                String name = ratingNames.get(0);
                int remaining = ratingNames.size() - 1;
                if (remaining > 0) {
                    issuerRatingButton.setText(name + "...+" + remaining);
                } else {
                    issuerRatingButton.setText(name);
                }
            }
        } else {
            issuerRatingButton.setText("All");
            AppUtil.hasLoaded = true;
        }
    }

    /**
     * Maps seek bar progress to a maturity code and highlights one label in White while dimming
     * the rest. The bands are 0 to 20 for -1 (All), 22 to 40 for 1, 42 to 60 for 2, 61 to 80 for 3
     * and 81 to 100 for 4. For example, 55 gives 2 and highlights maturityLessThanFiveText. A
     * value outside every band leaves colors and maturity unchanged.
     */
    private void updateMaturityColors(int value) {
        if (value >= 0 && value <= 20) {
            maturityAllText.setTextColor(getResources().getColor(R.color.White));
            maturityLessThanTwoText.setTextColor(getResources().getColor(R.color.EightyWhite));
            maturityLessThanFiveText.setTextColor(getResources().getColor(R.color.EightyWhite));
            maturityLessThanTenText.setTextColor(getResources().getColor(R.color.EightyWhite));
            maturityGreaterThanTenText.setTextColor(getResources().getColor(R.color.EightyWhite));
            maturity = -1;
        }
        else if ((value > 21) && (value <= 40)) {
                maturityAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanTwoText.setTextColor(getResources().getColor(R.color.White));
                maturityLessThanFiveText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanTenText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityGreaterThanTenText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturity = 1;
        }
        else if ((value > 41) && (value <= 60)) {
                maturityAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanTwoText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanFiveText.setTextColor(getResources().getColor(R.color.White));
                maturityLessThanTenText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityGreaterThanTenText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturity = 2;
        }
        // The last two bands use plain if rather than else if. The bands do not overlap, so at
        // most one branch runs.
        if ((value >= 61) && (value <= 80)) {
                maturityAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanTwoText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanFiveText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanTenText.setTextColor(getResources().getColor(R.color.White));
                maturityGreaterThanTenText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturity = 3;
        }
        if ((value >= 81) && (value <= 100)) {
                maturityAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanTwoText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanFiveText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityLessThanTenText.setTextColor(getResources().getColor(R.color.EightyWhite));
                maturityGreaterThanTenText.setTextColor(getResources().getColor(R.color.White));
                maturity = 4;
        }
        // This runs even when no band matched, re-storing the previous maturity. Progress itself
        // is stored by the caller, not here.
        filter.setMaturity(maturity);
    }

    /**
     * Maps progress to a risk code and highlights one label. The bands are 0 to 20 for -1
     * (riskAllText), 22 to 40 for 3 (riskHighText), 42 to 60 for 1 (riskMedText), 61 to 80 for 6
     * (riskLowText), 81 to 100 for 2 (riskUrText) and 101 to 120 for 7 (riskDefaultText). For
     * example, progress 90 gives 2. A value outside every band keeps the previous code and colors.
     */
    private void updateRiskColors(int value) {
        if (value >= 0 && value <= 20) {
            riskAllText.setTextColor(getResources().getColor(R.color.White));
            riskHighText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskMedText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskLowText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskUrText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskDefaultText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskType = -1;
        }
        else if ((value > 21) && (value <= 40)) {
            riskHighText.setTextColor(getResources().getColor(R.color.White));
            riskAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskMedText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskLowText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskUrText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskDefaultText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskType = 3;
        }
        else if ((value > 41) && (value <= 60)) {
            riskMedText.setTextColor(getResources().getColor(R.color.White));
            riskAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskHighText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskLowText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskUrText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskDefaultText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskType = 1;
        }
        if ((value >= 61) && (value <= 80)) {
            riskLowText.setTextColor(getResources().getColor(R.color.White));
            riskAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskHighText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskMedText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskUrText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskDefaultText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskType = 6;
        }
        if ((value >= 81) && (value <= 100)) {
            riskUrText.setTextColor(getResources().getColor(R.color.White));
            riskAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskHighText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskLowText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskMedText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskDefaultText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskType = 2;
        }
        if ((value > 100) && (value <= 120)) {
            riskDefaultText.setTextColor(getResources().getColor(R.color.White));
            riskUrText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskAllText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskHighText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskLowText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskMedText.setTextColor(getResources().getColor(R.color.EightyWhite));
            riskType = 7;
        }
        // Both the code and the raw progress are stored. loadFilterState positions the seek bar
        // from the raw progress, not from the code.
        filter.setRiskType(riskType);
        filter.setRiskProgress(value);
    }

    /**
     * Uses the same labelling and 10-character shortening as updateCountryLabel, counting the
     * remainder from sectorIds. It also toggles AppUtil.isRefreshing: false for a non-empty list,
     * true for an empty one.
     */
    private void updateSectorLabel() {

        if (!sectorIds.isEmpty()) {
            AppUtil.isRefreshing = false;
            if (sectorIds.get(0) == -1) {
                sectorButton.setText("All");
            } else {
                String name = sectorNames.get(0);
                int remainingSectors = sectorIds.size() - 1;
                if (remainingSectors > 0) {
                    if (name.length() <= 5) {
                        String substr = name;
                        sectorButton.setText(substr + "...+" + remainingSectors);
                    } else if (name.length() <= 6) {
                        String substr = name.substring(0, 6);
                        sectorButton.setText(substr + "...+" + remainingSectors);
                    } else if (name.length() <= 7) {
                        String substr = name.substring(0, 7);
                        sectorButton.setText(substr + "...+" + remainingSectors);
                    } else if (name.length() <= 8) {
                        String substr = name.substring(0, 8);
                        sectorButton.setText(substr + "...+" + remainingSectors); }
                    else if (name.length() <= 9) {
                        String substr = name.substring(0, 9);
                        sectorButton.setText(substr + "...+" + remainingSectors);
                    } else if (name.length() >= 10) {
                        String substr = name.substring(0, 10);
                        sectorButton.setText(substr + "...+" + remainingSectors);
                    }
                } else {
                    if (name.length() <= 5) {
                        String substr = name;
                        sectorButton.setText(substr);
                    } else if (name.length() <= 6) {
                        String substr = name.substring(0, 6);
                        sectorButton.setText(substr);
                    } else if (name.length() <= 7) {
                        String substr = name.substring(0, 7);
                        sectorButton.setText(substr);
                    } else if (name.length() <= 8) {
                        String substr = name.substring(0, 8);
                        sectorButton.setText(substr); }
                    else if (name.length() <= 9) {
                        String substr = name.substring(0, 9);
                        sectorButton.setText(substr);
                    } else if (name.length() >= 10) {
                        String substr = name.substring(0, 10);
                        sectorButton.setText(substr);
                    }
                }
            }
        } else {
            AppUtil.isRefreshing = true;
            sectorButton.setText("All");
        }
    }

    /**
     * The portrait lock is requested again on every resume, including after returning from pickers
     * or results.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The sub-banner is hidden each time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        returnToTabs();
    }

    /**
     * Marks the filter as changed, opens the results, then records this screen as the last search
     * type. commit inside openSearchResults is asynchronous, so the results fragment is created
     * only after this method returns and the type is already set.
     */
    public void submitSearch() {
        try {
            AppUtil.hideKeyboard(getActivity());

            SearchCache.setFilterChanged(true);
            openSearchResults();
            SearchCache.setLastSearchType(SearchCache.ADVANCE_SEARCH);
            // The flag is read from app preferences and defaults to 0. Once it is stored as 1,
            // later searches skip the whole analytics block.
            int checkEventLog = AppUtil.getIntPref(getActivity(),"eventLogCheck",0);
            // The search event is logged only once
            if(checkEventLog == 0) {
                Bundle eventsQuery = new Bundle();
                Map<String, String> myMap = new HashMap<>();
                // A filled field is sent as the typed text, and an empty field is left out of the
                // event.
                if (!searchBar.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_SEARCH_TEXT, searchBar.getText().toString());
                    myMap.put(AnalyticsEvents.PARAM_SEARCH_TEXT, searchBar.getText().toString());
                }
                if (!yieldFromInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_YIELD_FROM, yieldFromInput.getText().toString());
                    myMap.put(AnalyticsEvents.PARAM_YIELD_FROM, yieldFromInput.getText().toString());
                }
                if (!yieldToInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_YIELD_TO, yieldToInput.getText().toString());
                    myMap.put(AnalyticsEvents.PARAM_YIELD_TO, yieldToInput.getText().toString());
                }
                // "None" is sent only when both ends are empty. If just one end is filled, only
                // that end appears.
                if (yieldFromInput.getText().toString().isEmpty() && yieldToInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_YIELD, "None");
                    myMap.put(AnalyticsEvents.PARAM_YIELD, "None");
                }
                if (!couponFromInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_COUPON_FROM, couponFromInput.getText().toString());
                    myMap.put(AnalyticsEvents.PARAM_COUPON_FROM, couponFromInput.getText().toString());
                }
                if (!couponToInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_COUPON_TO, couponToInput.getText().toString());
                    myMap.put(AnalyticsEvents.PARAM_COUPON_TO, couponToInput.getText().toString());
                }
                if (couponFromInput.getText().toString().isEmpty() && couponToInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_COUPON, "None");
                    myMap.put(AnalyticsEvents.PARAM_COUPON, "None");
                }
                if (!minDenominationInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_MIN_DENOMINATION, minDenominationInput.getText().toString());
                    myMap.put(AnalyticsEvents.PARAM_MIN_DENOMINATION, minDenominationInput.getText().toString());
                }
                if (!maxDenominationInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_MAX_DENOMINATION, maxDenominationInput.getText().toString());
                    myMap.put(AnalyticsEvents.PARAM_MAX_DENOMINATION, maxDenominationInput.getText().toString());
                }
                if (maxDenominationInput.getText().toString().isEmpty() && minDenominationInput.getText().toString().isEmpty()) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_DENOMINATION, "None");
                    myMap.put(AnalyticsEvents.PARAM_DENOMINATION, "None");
                }
                // Risk and maturity are reported only as "Custom" or "All", never as the band
                // code.
                if (riskType != -1) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_RISK, "Custom");
                    myMap.put(AnalyticsEvents.PARAM_RISK, "Custom");
                } else {
                    eventsQuery.putString(AnalyticsEvents.PARAM_RISK, "All");
                    myMap.put(AnalyticsEvents.PARAM_RISK, "All");
                }
                if (maturity != -1) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_MATURITY, "Custom");
                    myMap.put(AnalyticsEvents.PARAM_MATURITY, "Custom");
                } else {
                    eventsQuery.putString(AnalyticsEvents.PARAM_MATURITY, "All");
                    myMap.put(AnalyticsEvents.PARAM_MATURITY, "All");
                }
                // The currency choice is judged from the button text, so both an empty list and a
                // first id of -1 count as "All".
                if (currencyButton.getText().toString().equals("All")) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_CURRENCY, "All");
                    myMap.put(AnalyticsEvents.PARAM_CURRENCY, "All");
                } else {
                    eventsQuery.putString(AnalyticsEvents.PARAM_CURRENCY, "Custom");
                    myMap.put(AnalyticsEvents.PARAM_CURRENCY, "Custom");
                }
                // Both flags share one key. If perpetual and callable are both checked, the later
                // put leaves "Callable".
                if (perpetualStatus != 0) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_BOND_TYPE, "Perpetual");
                    myMap.put(AnalyticsEvents.PARAM_BOND_TYPE, "Perpetual");
                }
                if (callableStatus != 0) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_BOND_TYPE, "Callable");
                    myMap.put(AnalyticsEvents.PARAM_BOND_TYPE, "Callable");
                }
                if (perpetualStatus == 0 && callableStatus == 0) {
                    eventsQuery.putString(AnalyticsEvents.PARAM_BOND_TYPE, "None");
                    myMap.put(AnalyticsEvents.PARAM_BOND_TYPE, "None");
                }
                // The same bundle goes to both AppEventsLogger and Firebase Analytics.
                AppEventsLogger.newLogger(getActivity()).logEvent(AnalyticsEvents.EVENT_ADVANCE_SEARCH, eventsQuery);
                analytics.logEvent(AnalyticsEvents.EVENT_ADVANCE_SEARCH, eventsQuery);
                // The flag is saved only after both loggers return. If either throws, it stays 0
                // and the next search tries to log again.
                AppUtil.putIntPref(getActivity(),"eventLogCheck",1);
            }
        }catch(Exception ex){
            // openSearchResults has already run, so a failure in logging still lets the results
            // open behind the message.
            AppUtil.showMessage(getActivity(), "", ex.getMessage());
        }
    }


    /**
     * Only RESULT_OK is handled. The request code picks the branch, and each branch has its own
     * catch, so a failure there only shows a message. List results replace both the field and the
     * cache entry before the button label is refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the current selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 100) {
                    try {
                        // If an extra is missing, the list is null. The following isEmpty call in
                        // updateSectorLabel throws, and the catch shows the message.
                        ArrayList<Integer> selectionsId = data.getIntegerArrayListExtra("SectorItemId");
                        ArrayList<String> selectionsName = data.getStringArrayListExtra("SectorItemName");
                        sectorIds = selectionsId;
                        sectorNames = selectionsName;
                        filter.setSectorIds(selectionsId);
                        filter.setSectorNames(selectionsName);
                        updateSectorLabel();

                    } catch (Exception e) {
                        AppUtil.showMessage(getActivity(), "", e.getMessage());
                    }
                }
                if (requestCode == 200) {
                    try {
                        ArrayList<Integer> selectionsId = data.getIntegerArrayListExtra("CountryItemId");
                        ArrayList<String> selectionsName = data.getStringArrayListExtra("CountryItemName");
                        countryIds = selectionsId;
                        countryNames = selectionsName;
                        filter.setCountryIds(selectionsId);
                        filter.setCountryNames(selectionsName);
                        updateCountryLabel();

                    } catch (Exception e) {
                        AppUtil.showMessage(getActivity(), "", e.getMessage());
                    }
                }
                if (requestCode == 300) {
                    try {
                        ArrayList<Integer> selectionsId = data.getIntegerArrayListExtra("CurrencyItemId");
                        ArrayList<String> selectionsName = data.getStringArrayListExtra("CurrencyItemName");
                        currencyIds = selectionsId;
                        currencyNames = selectionsName;
                        filter.setCurrencyIds(selectionsId);
                        filter.setCurrencyNames(selectionsName);
                        updateCurrencyLabel();
                    } catch (Exception e) {
                        AppUtil.showMessage(getActivity(), "", e.getMessage());
                    }
                }
                if (requestCode == 400) {
                    try {
                        ArrayList<Integer> selectionsId = data.getIntegerArrayListExtra("issuerRatingItemId");
                        ArrayList<String> selectionsName = data.getStringArrayListExtra("issuerRatingItemName");
                        ratingIds = selectionsId;
                        ratingNames = selectionsName;
                        filter.setRatingIds(selectionsId);
                        filter.setRatingNames(selectionsName);
                        updateRatingLabel();
                    } catch (Exception e) {
                        AppUtil.showMessage(getActivity(), "", e.getMessage());
                    }
                }
                // The chosen text goes into the view only. The minimum reaches the cache nowhere,
                // only the results bundle at search time.
                if (requestCode == 500) {
                    try {
                        String denomination = data.getStringExtra("denominationSelected");
                        // An empty or missing selection falls back to the min_denomination_value
                        // string resource. The 600 branch leaves the maximum empty instead.
                        if (StringUtils.isEmpty(denomination)) {
                             denomination = getString(R.string.min_denomination_value);
                        } else {
                             denomination = data.getStringExtra("denominationSelected");
                        }
                        minDenominationInput.setText(denomination);
                    } catch (Exception e) {
                        AppUtil.showMessage(getActivity(), "", e.getMessage());
                    }
                }

                // An empty or missing value clears the maximum field.
                if (requestCode == 600) {
                    try {
                        String denomination = data.getStringExtra("denominationSelected");
                        if (StringUtils.isEmpty(denomination)) {
                             denomination = "";
                        } else {
                             denomination = data.getStringExtra("denominationSelected");
                        }
                        maxDenominationInput.setText(denomination);
                    } catch (Exception e) {
                        AppUtil.showMessage(getActivity(), "", e.getMessage());
                    }
                }
                // Sets riskType and the cache directly from "riskSelected", defaulting to -1. The
                // seek bar and label colors stay where they were.
                if (requestCode == 700) {
                    try {
                        riskType = data.getIntExtra("riskSelected", -1);
                        filter.setRiskType(riskType);
                    } catch (Exception e) {
                        AppUtil.showMessage(getActivity(), "", e.getMessage());
                    }
                }
            } catch (Exception e) {
                AppUtil.showMessage(getActivity(), "", e.getMessage());
            }
        }
    }

    /**
     * Both portrait and landscape request portrait again. Any other orientation value changes
     * nothing.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            AppUtil.showMessage(getActivity(), "", e.getMessage());
        }
    }

    /**
     * Inflates the layout, binds and styles the views, reads "origin" from the arguments, attaches
     * listeners, and finally restores state from the cache. Everything after inflation sits in one
     * try block, so an early failure leaves later views unwired but still returns the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_advance_search, container, false);
        try {
            // The cache is fetched first so that the listeners and loadFilterState can write to
            // it.
            filter = SearchCache.getInstance();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // All four flags start true. The label methods then clear some of them when the
            // restored selections are non-empty.
            AppUtil.isRefreshing = true;
            AppUtil.isFiltered = true;
            AppUtil.hasBanner = true;
            AppUtil.hasLoaded = true;
            analytics = FirebaseAnalytics.getInstance(getActivity());

            // Both fonts are loaded from assets each time the view is created. A missing asset
            // throws and skips the rest of the setup.
            Typeface customItalicFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/HelveticaNeue-Italic.otf");
            Typeface customFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/Helvetica-Regular.ttf");

            TextView noofbonds_inAdvance = rootView.findViewById(R.id.noofbonds_inAdvance);
            // The count is read from a static on LoginActivity when the view is built, so it does
            // not update while the screen is open.
            noofbonds_inAdvance.setText("Search across " + LoginActivity.activeBondsCount + " available bonds");

            TextView topResetBtn = (TextView) rootView.findViewById(R.id.topResetButton);
            searchBar = (EditText) rootView.findViewById(R.id.addSearch_bar);

            sectorButton = (Button) rootView.findViewById(R.id.btn_itemsector);
            countryButton = (Button) rootView.findViewById(R.id.btn_item_Country);
            currencyButton = (Button) rootView.findViewById(R.id.btn_item_Currency);
            issuerRatingButton = (Button) rootView.findViewById(R.id.btn_item_issuer_rating);

            ImageButton minDenominationFilter = (ImageButton) rootView.findViewById(R.id.min_denomination_button);
            ImageButton maxDenominationFilter = (ImageButton) rootView.findViewById(R.id.max_denomination_button);

            Button btSearch = (Button) rootView.findViewById(R.id.btnAdvanceSearch);
            riskSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
            maturitySeekBar = (SeekBar) rootView.findViewById(R.id.seekBar1);

            riskAllText = (TextView) rootView.findViewById(R.id.riskTextAll);
            riskHighText = (TextView) rootView.findViewById(R.id.riskTextHigh);
            riskMedText = (TextView) rootView.findViewById(R.id.riskTextMed);
            riskLowText = (TextView) rootView.findViewById(R.id.riskTextLow);
            riskUrText = (TextView) rootView.findViewById(R.id.riskTextUR);
            riskDefaultText = (TextView) rootView.findViewById(R.id.riskDefault);

            perpetualCheckBox = (CheckBox) rootView.findViewById(R.id.ckbPerpetual);
            callableCheckBox = (CheckBox) rootView.findViewById(R.id.ckbCallable);

            TextView advanceSearchTitle = (TextView) rootView.findViewById(R.id.title_name_advancesearchFragment);

            TextView yieldName = rootView.findViewById(R.id.yield_name);
            yieldFromInput = (EditText) rootView.findViewById(R.id.txtYieldFrom);
            yieldToInput = (EditText) rootView.findViewById(R.id.txtYieldTo);

            couponFromInput = (EditText) rootView.findViewById(R.id.txtCouponFrom);
            couponToInput = (EditText) rootView.findViewById(R.id.txtCouponTo);
            minDenominationInput  = (EditText) rootView.findViewById(R.id.min_denomination);
            maxDenominationInput = (EditText) rootView.findViewById(R.id.max_denomination);

            TextView to_yield_text = rootView.findViewById(R.id.yield_TO);
            TextView to_coupon_text = rootView.findViewById(R.id.coupon_TO);
            TextView to_denomination_text = rootView.findViewById(R.id.denomination_TO);


            maturityAllText = (TextView) rootView.findViewById(R.id.maturityAll);
            maturityLessThanTwoText = (TextView) rootView.findViewById(R.id.maturityLessThenTwo);
            maturityLessThanFiveText = (TextView) rootView.findViewById(R.id.maturityLessThenFive);
            maturityLessThanTenText = (TextView) rootView.findViewById(R.id.maturityLessThenTen);
            maturityGreaterThanTenText = (TextView) rootView.findViewById(R.id.maturityGreaterThenTen);

            TextView riskNameText = rootView.findViewById(R.id.risk_name);
            TextView issuer_rating_nameText = rootView.findViewById(R.id.issuer_rating_name);
            TextView country_nameText = rootView.findViewById(R.id.country_name);
            TextView maturity_nameText = rootView.findViewById(R.id.maturity_name);
            TextView maturity_below_nameText = rootView.findViewById(R.id.maturity_below_name);
            TextView country_below_nameText = rootView.findViewById(R.id.country_below_name);
            TextView issuer_rating_below_nameText = rootView.findViewById(R.id.issuer_rating_below_name);
            TextView risk_below_nameText = rootView.findViewById(R.id.risk_below_name);

            maturity_nameText.setTypeface(customFont);
            maturity_below_nameText.setTypeface(customFont);
            issuer_rating_below_nameText.setTypeface(customFont);
            risk_below_nameText.setTypeface(customFont);

            country_nameText.setTypeface(customFont);
            issuer_rating_nameText.setTypeface(customFont);
            riskNameText.setTypeface(customFont);

            advanceSearchTitle.setTypeface(customFont);
            topResetBtn.setTypeface(customFont);
            searchBar.setTypeface(customFont);
            noofbonds_inAdvance.setTypeface(customItalicFont);
            yieldName.setTypeface(customFont);
            yieldFromInput.setTypeface(customFont);
            yieldToInput.setTypeface(customFont);
            couponFromInput.setTypeface(customFont);
            couponToInput.setTypeface(customFont);
            minDenominationInput .setTypeface(customFont);
            maxDenominationInput.setTypeface(customFont);

            to_yield_text.setTypeface(customFont);
            to_coupon_text.setTypeface(customFont);
            to_denomination_text.setTypeface(customFont);
            sectorButton.setTypeface(customFont);
            issuerRatingButton.setTypeface(customFont);
            countryButton.setTypeface(customFont);
            country_below_nameText.setTypeface(customFont);
            maturityAllText.setTypeface(customFont);
            maturityLessThanTwoText.setTypeface(customFont);
            maturityLessThanFiveText.setTypeface(customFont);
            maturityLessThanTenText.setTypeface(customFont);
            maturityGreaterThanTenText.setTypeface(customFont);
            riskAllText.setTypeface(customFont);
            riskHighText.setTypeface(customFont);
            riskLowText.setTypeface(customFont);
            riskMedText.setTypeface(customFont);
            riskUrText.setTypeface(customFont);
            riskDefaultText.setTypeface(customFont);
            currencyButton.setTypeface(customFont);
            btSearch.setTypeface(customFont);
            perpetualCheckBox.setTypeface(customFont);
            callableCheckBox.setTypeface(customFont);

            // origin changes only for a non-empty argument. Otherwise it keeps its current value,
            // which starts as "".
            Bundle bundle = getArguments();
            if (bundle != null) {
                String source = bundle.getString("origin");
                if (source != null && !"".equalsIgnoreCase(source)) {
                    origin = source;
                }
            }

            topResetBtn.setOnClickListener(this::onResetClicked);

            // Each text field is copied into the cache when it loses focus. Text submitted while
            // the field still has focus reaches the cache through openSearchResults instead.
            searchBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(@NonNull View v, boolean hasFocus) {
                    if (!hasFocus) {
                        filter.setSearchText(searchBar.getText().toString());
                    }
                }
            });
            yieldFromInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(@NonNull View v, boolean hasFocus) {
                    if (!hasFocus) {
                        filter.setYieldFrom(yieldFromInput.getText().toString());
                    }
                }
            });
            yieldToInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(@NonNull View v, boolean hasFocus) {
                    if (!hasFocus) {
                        filter.setYieldTo(yieldToInput.getText().toString());
                    }
                }
            });

            // The labels are set in code, and All starts highlighted until loadFilterState
            // recolors from the stored progress.
            maturityAllText.setText("All");
            maturityLessThanTwoText.setText("<2");
            maturityLessThanFiveText.setText("<5");
            maturityLessThanTenText.setText("<10");
            maturityGreaterThanTenText.setText(">10");
            perpetualCheckBox.setOnCheckedChangeListener(this::onPerpetualChanged);
            callableCheckBox.setOnCheckedChangeListener(this::onCallableChanged);
            maturityAllText.setTextColor(getResources().getColor(R.color.White));

            // This fires for user drags and for programmatic setProgress alike. updateRiskColors
            // stores the progress itself, so the listener does not.
            riskSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        AppUtil.hideKeyboard(getActivity());
                        updateRiskColors(progress);
                    }catch (Exception ex){
                        AppUtil.showMessage(getActivity(), "", ex.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The progress is saved before the colors because updateMaturityColors stores only the
            // code, not the progress.
            maturitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        AppUtil.hideKeyboard(getActivity());
                        filter.setMaturityProgress(progress);
                        updateMaturityColors(progress);
                    } catch (Exception ex) {
                        AppUtil.showMessage(getActivity(), "", ex.getMessage());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            sectorButton.setOnClickListener(this::openSectorPicker);
            countryButton.setOnClickListener(this::openCountryPicker);
            currencyButton.setOnClickListener(this::openCurrencyPicker);
            issuerRatingButton.setOnClickListener(this::openRatingPicker);
            btSearch.setOnClickListener(this::onSearchClicked);
            minDenominationFilter.setOnClickListener(this::openMinDenominationPicker);
            maxDenominationFilter.setOnClickListener(this::openMaxDenominationPicker);

            // Runs last so every view exists and every listener is attached before values are
            // restored, or before the form jumps to the results.
            loadFilterState();


        } catch (Exception ex) {
            // The stack trace is printed and a message shown, but rootView is still returned with
            // whatever was wired before the failure.
            ex.printStackTrace();
            AppUtil.showMessage(getActivity(), "", ex.getMessage());
        }
        return rootView;
    }

    /**
     * The sub-banner is hidden again when the fragment is destroyed, with the same ignored
     * failures as in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        returnToTabs();
    }
}
