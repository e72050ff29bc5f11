/*
 * Shows a list of ESG bonds fetched by EsgBondsTask and lets the user narrow it by framework, by
 * search text and by sort order. The data passes through three lists: allBonds holds everything
 * loaded, filteredBonds the framework matches, and visibleBonds the search matches within them.
 * visibleBonds is sorted in place and handed to the adapter. The last sort and filter choices are
 * kept as preferences so each popup can highlight the current option. Views and the access token
 * are set in onCreateView before onStart calls loadBonds, and the adapter stays null until the
 * first load returns.
 */
package esg.bond.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivono.MivoNo.R;
import com.mivono.mivono.tab.TabLayout;
import com.mivono.mivono.utility.CommonUtility;
import com.google.android.material.textfield.TextInputEditText;

import app.dialogs.AppUtil;

import account.screens.ComparePlanFragment;

import bond.list.BondSearchAdapter;

import tasks.EsgBondsCallback;
import tasks.EsgBondsTask;

import app.session.UserSession;

import model.BondItem;

import helpers.EsgCategoryMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class EsgInfoFragment extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * Every bond from the last load, before any framework filter or search is applied.
     */
    ArrayList<BondItem> allBonds = new ArrayList<>();
    /**
     * The subset of allBonds matching the chosen framework; searches run against this list, not
     * allBonds.
     */
    ArrayList<BondItem> filteredBonds = new ArrayList<>();
    /**
     * What the adapter shows: the search matches within filteredBonds, in the current sort order.
     * After a load all three lists are the same object, so sorting here also reorders allBonds
     * until a filter or search builds fresh lists.
     */
    ArrayList<BondItem> visibleBonds = new ArrayList<>();
    RecyclerView bondList;
    BondSearchAdapter adapter;
    boolean dataLoaded = false;
    private DrawerLayout drawerLayout;
    String accessToken;
    private TabLayout tabLayout;
    private ImageView legendButton;
    private TextInputEditText searchInput;
    private ImageView sortButton;
    private TextView headerTitle;
    LinearLayout searchAndAddLayout;
    Button searchAndAddButton;
    LayoutInflater inflater;
    ImageView filterButton;
    PopupWindow filterPopup;
    TextView emptyView;
    /**
     * -1 means no sort applied to the current list, 2 alphabetical, 3 maturity, 5 rating. Any new
     * load, filter or search resets it to -1, so picking maturity or rating afterwards sorts again
     * instead of being skipped.
     */
    int sortMode = -1;
    String sortPrefKey = "outPutESG";
    String filterPrefKey = "outPutESG";

    /**
     * Delay in milliseconds between the last edit and the search being reported; every keystroke
     * cancels and re-posts the runnable, so only a pause this long reports anything.
     */
    long searchDelayMs = 1000;
    long lastSearchTime = 0;

    Handler searchHandler = new Handler();
    /**
     * Raw text of the search box as typed, kept for the tracking event rather than for matching.
     */
    String searchText="";
    // Reports the search for tracking once typing has paused
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            if (currentTime > lastSearchTime + searchDelayMs - 500) {
                trackSearch();
            }
        }
    };

    /**
     * Sorts visibleBonds in place by one of four keys and then pushes the list to the adapter. An
     * unknown sortType makes every comparison 0, which leaves the order unchanged because
     * Collections.sort is stable.
     */
    private void sortBonds(String sortType) {

        Collections.sort(visibleBonds, new Comparator<BondItem>() {

            @Override
            public int compare(BondItem lhs, BondItem rhs) {
                double MINSORTINGVALUE=-9999999;
                if (sortType.equals("ascendingOrderESG")) {
                    return lhs.getName().compareTo(rhs.getName());
                } else if (sortType.equals("descendingOrderESGlist")) {
                    return rhs.getName().compareTo(lhs.getName());
                } else if (sortType.equals("MaturityESGlist")) {
                    // Maturity sorts descending. With maturities "5" and "abc", key1 is 5 and key2
                    // stays at the minimum. Because key1 > key2 returns -1, the bond maturing at 5
                    // comes first and the unparsable one goes last.
                    double key1 = MINSORTINGVALUE;
                    try {
                        key1 = Double.parseDouble(lhs.getMaturity().trim());
                    } catch (Exception ex) {

                    }
                    double key2 = MINSORTINGVALUE;
                    try {
                        key2 = Double.parseDouble(rhs.getMaturity().trim());
                    } catch (Exception ex) {

                    }
                    if (key1 < key2)
                        return 1;
                    if (key1 > key2)
                        return -1;

                } else if (sortType.equals("RatingESGlist")) {
                    // Both keys start at the minimum. If the rank lookup throws on the left bond,
                    // neither key is set; if it throws on the right bond, only the left key holds
                    // a real rank.
                    double key1 = MINSORTINGVALUE;
                    double key2 = MINSORTINGVALUE;
                    /* For Descending order converting them into int values first */
                    try {
                        key1 = EsgCategoryMapper.getRatingRank(lhs.getRating());
                        key2 = EsgCategoryMapper.getRatingRank(rhs.getRating());

                    } catch (Exception ex) {

                    }
                    // Higher rank first: a rank of 3 on the right against 1 on the left returns 1,
                    // which moves the right bond ahead.
                    if (key2 > key1)
                        return 1;
                    if (key2 < key1)
                        return -1;
                }
                return 0;

            }
        });
        // The adapter is null until the first load completes, so a sort chosen before then only
        // reorders the list.
        if (adapter != null) {
            adapter.updateBonds(visibleBonds);
        }
    }

    /**
     * The result flag is judged on visibleBonds, the search matches. The raw untrimmed text is
     * reported.
     */
    private void trackSearch(){
        Map<String, Object> postData = new LinkedHashMap<>();
        // Runs about a second after typing stops, so the flag reflects the matches at that moment.
        postData.put("actionName", visibleBonds.size()>0?"ESGSearchWithResults":"ESGSearchNoResults");
        postData.put("searchText", searchText);
        EsgCategoryMapper.trackEvent(accessToken,postData,getActivity());
    }
    /**
     * Rebuilds both filteredBonds and visibleBonds from allBonds, which drops any search narrowing
     * until the text changes again. The empty message follows the new list size.
     */
    private void filterByFramework(String selection) {
        sortMode = -1;
        // An empty selection means no filter: every bond is copied in and no tracking event is
        // sent.
        if ("".equals(selection)) { /*No Filter */
            filteredBonds = new ArrayList<>();
            visibleBonds = new ArrayList<>();
            for (BondItem nextBond : allBonds) {
                filteredBonds.add(nextBond);
                visibleBonds.add(nextBond);
            }
            if (adapter != null) {
                adapter.updateBonds(visibleBonds);
            }
            if (visibleBonds.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

        } else {
            // Only a real framework choice is reported, before the lists are rebuilt.
            Map<String, Object> postData = new LinkedHashMap<>();
            postData.put("actionName", "ESGFilterSelect");
            postData.put("ESGFramework",selection);
            EsgCategoryMapper.trackEvent(accessToken,postData,getActivity());
            /* Creating Filtered Array data */
            filteredBonds = new ArrayList<>();
            visibleBonds = new ArrayList<>();
            for (BondItem nextBond : allBonds) {
                // Exact, case-sensitive match, so the framework strings passed in must equal the
                // values the bonds carry.
                if (nextBond.getEsgFramework().equals(selection)) {
                    filteredBonds.add(nextBond);
                    visibleBonds.add(nextBond);
                }
            }
            if (adapter != null) {
                adapter.updateBonds(visibleBonds);
            }
            if (filteredBonds.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Opens the side drawer if it is closed and closes it if it is open. The drawer listener set
     * in onCreateView updates the header text to match.
     */
    private void toggleDrawer(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            CommonUtility.closeDrawer(drawerLayout);
        } else {
            CommonUtility.openDrawer(drawerLayout);
        }
    }

    /**
     * Swaps the tab content for BondInfoFragment and puts this screen on the back stack, so
     * pressing back returns here. Because onStart runs again on return, the bonds are loaded
     * again.
     */
    private void openEsgTab(View view) {
        // Removes focus from the search box before the fragment is replaced.
        searchInput.clearFocus();
        BondInfoFragment bondInfo = new BondInfoFragment();
        FragmentManager fManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        transaction.replace(R.id.realtabcontent, bondInfo);
        transaction.addToBackStack("ESGTab");
        transaction.commit();
        Map<String, Object> postData = new LinkedHashMap<>();
        postData.put("actionName", "ESGInfoIconClick");
        EsgCategoryMapper.trackEvent(accessToken,postData,getActivity());
    }

    private void showSortPopup(View view) {
        PopupWindow sortPopupWindow = buildSortPopup();
        sortPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transprantbackground));
        sortPopupWindow.showAsDropDown(sortButton, 0, 0);
    }

    private void showFilterPopup(View view) {
        PopupWindow window = buildFilterPopup();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.transprantbackground));
        window.showAsDropDown(filterButton, 0, 0);
    }

    /**
     * Opens ComparePlanFragment with a "promoFragment" argument of "PromoCode". Unlike openEsgTab,
     * it uses the parent fragment manager. Any exception is caught and the tap does nothing.
     */
    private void openPromoCode(View view) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("promoFragment", "PromoCode");
            Fragment plansFragment = new ComparePlanFragment();
            FragmentManager fm = getParentFragmentManager();
            plansFragment.setArguments(bundle);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.realtabcontent, plansFragment);
            transaction.addToBackStack("ActivityMyPlan");
            transaction.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Each framework option follows the same steps: mark the filter button orange, store the
     * choice so the next popup highlights it, filter, and dismiss the popup held in filterPopup.
     */
    private void selectSustainabilityFilter(View view) {
        filterButton.setBackgroundColor(getResources().getColor(R.color.Orange1));
        AppUtil.savePreference(getActivity(), filterPrefKey, "Sustainability Bond");
        filterByFramework("Sustainability Bond");
        filterPopup.dismiss();
    }



    private void selectSustainabilityLinkedFilter(View view) {
        filterButton.setBackgroundColor(getResources().getColor(R.color.Orange1));
        AppUtil.savePreference(getActivity(), filterPrefKey, "Sustainability-Linked Bond");
        filterByFramework("Sustainability-Linked Bond");
        filterPopup.dismiss();
    }

    /**
     * Clearing the filter returns the button to its plain colour and stores the empty string,
     * which filterByFramework and buildFilterPopup both read as no filter.
     */
    private void selectNoFilter(View view) {
        filterButton.setBackgroundColor(getResources().getColor(R.color.esg_black));
        AppUtil.savePreference(getActivity(), filterPrefKey, "");
        filterByFramework("");
        filterPopup.dismiss();
    }

    private void selectGreenFilter(View view) {
        filterButton.setBackgroundColor(getResources().getColor(R.color.Orange1));
        AppUtil.savePreference(getActivity(), filterPrefKey, "Green Bond");
        filterByFramework("Green Bond");
        filterPopup.dismiss();
    }

    private void selectSocialFilter(View view) {
        filterButton.setBackgroundColor(getResources().getColor(R.color.Orange1));
        AppUtil.savePreference(getActivity(), filterPrefKey, "Social Bond");
        filterByFramework("Social Bond");
        filterPopup.dismiss();
    }

    /**
     * Always sorts, even if alphabetical was already active, because each tap flips the direction.
     * The preference stores the order the next tap will apply, so the first tap after onCreateView
     * sorts A to Z and stores descending.
     */
    private void toggleAlphabeticalSort(TextView twoLayout, TextView threeLayout, TextView fiveLayout, PopupWindow popupwindow_obj, View view) {
        sortMode = 2;
        String lastSortType=AppUtil.getPreference(getActivity(),sortPrefKey,"ascendingOrderESG");
        if (lastSortType.equals("descendingOrderESGlist")) {
           sortBonds("descendingOrderESGlist");
           AppUtil.savePreference(getActivity(),sortPrefKey,"ascendingOrderESG");
        } else {
            sortBonds("ascendingOrderESG");
            AppUtil.savePreference(getActivity(),sortPrefKey,"descendingOrderESGlist");
        }
        // The first parameter is the indicator of the tapped option, so it turns orange and the
        // other two are reset.
        twoLayout.setBackgroundColor(getResources().getColor(R.color.Orange1));
        threeLayout.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
        fiveLayout.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
        popupwindow_obj.dismiss();
    }

    /**
     * Sorts by maturity only if that is not already the active mode. A second tap with nothing
     * changed in between just closes the popup.
     */
    private void selectMaturitySort(TextView twoLayout, TextView threeLayout, TextView fiveLayout, PopupWindow popupwindow_obj, View view) {
        // buildSortPopup passes the maturity indicator as twoLayout, so the tapped option is the
        // one coloured orange below.
        if (sortMode != 3) {
            sortMode = 3;
            AppUtil.savePreference(getActivity(),sortPrefKey,"MaturityESGlist");
            twoLayout.setBackgroundColor(getResources().getColor(R.color.Orange1));
            threeLayout.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
            fiveLayout.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
            sortBonds("MaturityESGlist");
        }
        popupwindow_obj.dismiss();
    }

    /**
     * Follows the same pattern as selectMaturitySort, with mode 5 and the rating key.
     */
    private void selectRatingSort(TextView twoLayout, TextView threeLayout, TextView fiveLayout, PopupWindow popupwindow_obj, View view) {
        if (sortMode != 5) {
            sortMode = 5;
            AppUtil.savePreference(getActivity(),sortPrefKey,"RatingESGlist");
            twoLayout.setBackgroundColor(getResources().getColor(R.color.Orange1));
            threeLayout.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
            fiveLayout.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
            sortBonds("RatingESGlist");
        }
        popupwindow_obj.dismiss();
    }

    /**
     * Clicks are handled by the lambdas and method references set in onCreateView and the popup
     * builders, so this interface method does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Builds a new sort popup on every tap, highlights the stored sort and wires each row to its
     * handler. The popup and the three indicators are captured by the lambdas so the handlers can
     * recolour the indicators and dismiss the popup.
     */
    @SuppressLint("ResourceAsColor")
    PopupWindow buildSortPopup() {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View layout = inflater.inflate(R.layout.sort_list_esg, null);
        LinearLayout twoClick = layout.findViewById(R.id.two_layout);
        LinearLayout threeClick = layout.findViewById(R.id.three_layout);
        LinearLayout fiveClick = layout.findViewById(R.id.five_layout);
        TextView twoLayout = (TextView) layout.findViewById(R.id.two_layout_Orange);
        TextView threeLayout = (TextView) layout.findViewById(R.id.three_layout_Orange);
        TextView fiveLayout = (TextView) layout.findViewById(R.id.five_layout_Orange);
        TextView twoLayout_alphabeticaly = (TextView) layout.findViewById(R.id.two_layout_Orange_Alphabeticaly);

        // A focusable popup takes input focus while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(layout);
        // The fallback value matches no case, so with no stored sort no option is highlighted.
        String lastSort = AppUtil.getPreference(getActivity(),sortPrefKey,"RecentlyAddedWatchlist");
        switch (lastSort){
            case "ascendingOrderESG":
                twoLayout_alphabeticaly.setText("Alphabeticaly(Z-A)");
                twoLayout.setBackgroundColor(getResources().getColor(R.color.Orange1));
                break;
            case "descendingOrderESGlist":
                twoLayout_alphabeticaly.setText("Alphabeticaly(A-Z)");
                twoLayout.setBackgroundColor(getResources().getColor(R.color.Orange1));
                break;
            case "MaturityESGlist":
                threeLayout.setBackgroundColor(getResources().getColor(R.color.Orange1));
                break;
            case "RatingESGlist":
                fiveLayout.setBackgroundColor(getResources().getColor(R.color.Orange1));
                break;
        }
        twoClick.setOnClickListener(view -> toggleAlphabeticalSort(twoLayout, threeLayout, fiveLayout, popupWindow, view));
        // The argument order changes for each row so that the tapped row's indicator is always the
        // first parameter.
        threeClick.setOnClickListener(view -> selectMaturitySort(threeLayout, twoLayout, fiveLayout, popupWindow, view));
        fiveClick.setOnClickListener(view -> selectRatingSort(fiveLayout, twoLayout, threeLayout, popupWindow, view));
        return popupWindow;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads again on every start, including a return from the back stack. The load replaces
        // all three lists and the adapter, which drops any filter, search or sort shown before.
        loadBonds("");
    }

    /**
     * Narrows filteredBonds to the bonds whose search text contains the query, so a search works
     * within the current framework filter. An empty query matches every bond. The empty message is
     * only updated once an adapter exists, and any exception is caught and leaves the previous
     * lists in place.
     */
    void filterVisibleBonds(String searchText) {
        try {
            sortMode = -1;
            // A new list is built instead of clearing the old one, because after a load
            // visibleBonds is the same object as filteredBonds and allBonds.
            visibleBonds = new ArrayList<>();
            for (BondItem nextBond : filteredBonds) {
                // The query arrives trimmed and lower-cased, so a bond only matches if its search
                // text contains that lower-case form.
                if (nextBond.getSearchText().contains(searchText)) {
                    visibleBonds.add(nextBond);
                }
            }

            if (adapter != null) {
                adapter.updateBonds(visibleBonds);
                if (visibleBonds.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }


        } catch (Exception ex) {

        }
    }

    /**
     * Inflates the layout, binds the views, resets the stored sort and filter, reads the user
     * token and wires every listener. Loading is left to onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so that both popup builders can inflate their layouts later.
        this.inflater = inflater;
        rootView = inflater.inflate(
                R.layout.esg_info_layout, container, false);

        // The host activity must be a TabLayout, or this cast throws.
        tabLayout = (TabLayout) getActivity();
        // The drawer belongs to the activity, not to this fragment's layout, so the activity's
        // layout must contain this id.
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        ImageView menuIcon = rootView.findViewById(R.id.menu_icon);
        legendButton = rootView.findViewById(R.id.showESGLegend);
        bondList = rootView.findViewById(R.id.esgBondlist);
        searchInput = rootView.findViewById(R.id.esgSearch);
        sortButton = rootView.findViewById(R.id.esgSort);
        searchAndAddLayout = rootView.findViewById(R.id.SearchAnDADD_carten);
        searchAndAddButton = rootView.findViewById(R.id.Search_and_add_crtent_button);
        filterButton = rootView.findViewById(R.id.esgFilter);
        emptyView = rootView.findViewById(R.id.empty_view);

        // Each new view starts from ascending alphabetical as the next sort and no filter,
        // matching the unfiltered list that onStart loads.
        AppUtil.savePreference(getActivity(),sortPrefKey, "ascendingOrderESG");
        AppUtil.savePreference(getActivity(),filterPrefKey,"");
        UserSession userSession = new UserSession(getActivity());
        accessToken = userSession.getUserToken();
        // Locks the activity to portrait while this screen is built.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        headerTitle = rootView.findViewById(R.id.headMyAlertUI);
        menuIcon.setOnClickListener(view -> toggleDrawer(view));
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                headerTitle.setText("Menu");
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                headerTitle.setText("ESG Bonds");
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }
        });
        legendButton.setOnClickListener(view -> openEsgTab(view));

        // Resolve the indicator drawable, falling back to a blank image
        String search = "ind" + "_40";
        int indDrawable = getResources().getIdentifier(
                search, "drawable", getContext().getPackageName());
        // getIdentifier returns 0 when no resource of that name exists, which triggers the
        // fallback lookup.
        if (indDrawable != 0)
            getResources().getDrawable(
                    indDrawable);
        else {
            indDrawable = getResources().getIdentifier(
                    "white_image", "drawable", getContext().getPackageName());
            getResources().getDrawable(
                    indDrawable);
        }

        searchInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The raw text is kept for tracking, while the trimmed lower-case form drives the
                // matching.
                if (s != null) {
                   String searchTxt = s.toString();
                   searchText=searchTxt;
                   searchTxt = searchTxt.trim().toLowerCase(Locale.ROOT);
                    EsgInfoFragment.this.filterVisibleBonds(searchTxt);
                    // Filtering happens on every change, but only a non-empty query schedules the
                    // tracking runnable. onTextChanged has already removed any earlier one.
                    if (!"".equals(searchTxt)) {
                        searchHandler.postDelayed(searchRunnable, searchDelayMs);
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Cancel the pending search tracking while the text is still changing
                searchHandler.removeCallbacks(searchRunnable);
            }
        });
        sortButton.setOnClickListener(this::showSortPopup);
        filterButton.setOnClickListener(this::showFilterPopup);
        searchAndAddButton.setOnClickListener(this::openPromoCode);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Builds a request with the given category and runs EsgBondsTask. The callback then replaces
     * all three lists with the result and creates a new adapter. Because onStart passes an empty
     * string, the initial load sends an empty category.
     */
    public void loadBonds(String search) {


        Map<String, Object> postData = new LinkedHashMap<>();

        postData.put("category", search);


        new EsgBondsTask(getActivity(), accessToken, postData, new EsgBondsCallback() {
            @Override
            public void onBondsLoaded(ArrayList<BondItem> pBonds) {
                emptyView.setVisibility(View.GONE);
                if(pBonds.size()>0) {
                    // Only the first bond's plan status is checked; a value of "0" shows the
                    // search-and-add area. An empty result shows the empty message instead.
                    if (pBonds.get(0).getPlanStatus().equals("0")) {
                        searchAndAddLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
                sortMode = -1;
                // All three lists point to the returned list, so the framework filter and search
                // begin unapplied.
                allBonds = pBonds;
                filteredBonds =pBonds;
                visibleBonds = pBonds;
                // A new adapter is created on every load and given the search field. The layout
                // manager is set again on each load as well.
                adapter = new BondSearchAdapter(
                        pBonds,getActivity(),searchInput);

                bondList.setAdapter(adapter);
                bondList.setLayoutManager(new LinearLayoutManager(
                        getContext()));
            }

        }).execute();



    }

    /**
     * Builds a new filter popup on every tap and stores it in filterPopup, because the
     * select*Filter handlers dismiss it through that field instead of a parameter.
     */
    PopupWindow buildFilterPopup(){
        filterPopup = new PopupWindow(getActivity());
        View layout = inflater.inflate(R.layout.filter_list_esg, null);
        LinearLayout greenFilter = layout.findViewById(R.id.greenFilter);
        LinearLayout socialFilter = layout.findViewById(R.id.socialFilter);
        LinearLayout sustainFilter = layout.findViewById(R.id.sustainFilter);
        LinearLayout sustainLinkFilter = layout.findViewById(R.id.sustainLinkFilter);
        LinearLayout cancelFilter = layout.findViewById(R.id.cancelFilter);
        TextView cancelFilterOrange = (TextView) layout.findViewById(R.id.cancelFilterOrange);
        TextView socialFilterOrange = (TextView) layout.findViewById(R.id.socialFilterOrange);
        TextView sustainLinkFilterOrange = (TextView) layout.findViewById(R.id.sustainLinkFilterOrange);
        TextView sustainFilterOrange = (TextView) layout.findViewById(R.id.sustainFilterOrange);
        TextView greenFilterOrange = (TextView) layout.findViewById(R.id.greenFilterOrange);
        filterPopup.setFocusable(true);
        filterPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        filterPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        filterPopup.setContentView(layout);
        // Exactly one indicator is marked orange, for the stored framework or for "no filter". A
        // stored value outside these five cases leaves every indicator at its layout colour.
        String lastFilter = AppUtil.getPreference(getActivity(),filterPrefKey,"");
        switch (lastFilter){
            case "":
                cancelFilterOrange.setBackgroundColor(getResources().getColor(R.color.Orange1));
                socialFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                sustainLinkFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                sustainFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                greenFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                break;
            case "Social Bond":
                cancelFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                socialFilterOrange.setBackgroundColor(getResources().getColor(R.color.Orange1));
                sustainLinkFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                sustainFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                greenFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                break;
            case "Sustainability Bond":
                cancelFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                socialFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                sustainLinkFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                sustainFilterOrange.setBackgroundColor(getResources().getColor(R.color.Orange1));
                greenFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                break;
            case "Sustainability-Linked Bond":
                cancelFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                socialFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                sustainLinkFilterOrange.setBackgroundColor(getResources().getColor(R.color.Orange1));
                sustainFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                greenFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                break;
            case "Green Bond":
                cancelFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                socialFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                sustainLinkFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                sustainFilterOrange.setBackgroundColor(getResources().getColor(R.color.BlackforList_sort));
                greenFilterOrange.setBackgroundColor(getResources().getColor(R.color.Orange1));
                break;

        }

        // Each row's handler stores its framework string, which must match both the cases above
        // and the values compared in filterByFramework.
        greenFilter.setOnClickListener(view -> selectGreenFilter(view));
        socialFilter.setOnClickListener(view -> selectSocialFilter(view));
        sustainFilter.setOnClickListener(view -> selectSustainabilityFilter(view));
        sustainLinkFilter.setOnClickListener(view -> selectSustainabilityLinkedFilter(view));
        cancelFilter.setOnClickListener(view -> selectNoFilter(view));
        return filterPopup;
    }
}
