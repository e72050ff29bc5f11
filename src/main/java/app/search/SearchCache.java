/*
 * Search state is kept in two layers. A lazily created instance holds the form's field values as
 * independent getter and setter pairs, and static fields describe the last search and its results.
 * AdvanceSearchResultsFragment reads resultsLoaded, filterChanged and resultList to decide whether
 * to reuse the kept reply, and sets them after a successful call. It also sets resultsShown when
 * it is created. The getters return the stored lists themselves, so a caller that changes a
 * returned list changes the cache.
 */
package app.search;

import java.util.ArrayList;

/**
 * The shared search filter: one instance holds the form's values across the search screens, and
 * the statics record the last search and the state of its results.
 */
public class SearchCache {

    /**
     * A search-type label that callers can pass to setLastSearchType.
     */
    public static final String ADVANCE_SEARCH = "AdvanceSearch";

    private static SearchCache instance;
    private static String lastSearchType = "";
    /**
     * All three flags start false, so the first results screen finds nothing loaded and always
     * posts a request.
     */
    private static boolean resultsShown = false;
    private static boolean resultsLoaded = false;
    private static boolean filterChanged = false;
    /** The kept results: each bond of the last search reply as its JSON text. */
    private static ArrayList<String> resultList = new ArrayList<>();

    private String searchText = "";
    private String yieldFrom = "";
    private String yieldTo = "";
    /**
     * riskType and riskProgress are stored separately, as are maturity and maturityProgress;
     * nothing here keeps each pair in step, so a caller must set both values.
     */
    private int riskType = -1;
    private int riskProgress = 0;
    private int maturity = -1;
    private int maturityProgress = 0;
    private int perpetualStatus = 0;
    private int callableStatus = 0;
    /**
     * Each filter keeps its ids and names as parallel lists, in the same order the picker returns
     * them; set both together so that index i of one matches index i of the other.
     */
    private ArrayList<Integer> ratingIds = new ArrayList<>();
    private ArrayList<String> ratingNames = new ArrayList<>();
    private ArrayList<Integer> sectorIds = new ArrayList<>();
    private ArrayList<String> sectorNames = new ArrayList<>();
    private ArrayList<Integer> countryIds = new ArrayList<>();
    private ArrayList<String> countryNames = new ArrayList<>();
    private ArrayList<Integer> currencyIds = new ArrayList<>();
    private ArrayList<String> currencyNames = new ArrayList<>();

    /**
     * synchronized, so first calls from several threads still create a single instance; that
     * instance lasts as long as the process, and nothing here resets its fields.
     */
    public static synchronized SearchCache getInstance() {
        if (instance == null) {
            instance = new SearchCache();
        }
        return instance;
    }

    public static String getLastSearchType() { return lastSearchType; }

    public static void setLastSearchType(String searchType) { lastSearchType = searchType; }

    public static boolean isResultsShown() { return resultsShown; }

    /**
     * Set true when the results fragment is created; nothing in this class sets it back.
     */
    public static void setResultsShown(boolean shown) { resultsShown = shown; }

    public static boolean isResultsLoaded() { return resultsLoaded; }

    public static void setResultsLoaded(boolean loaded) { resultsLoaded = loaded; }

    /**
     * Read only together with resultsLoaded: kept results are reused when they are loaded and
     * either no change is flagged or the new request equals the kept one.
     */
    public static boolean isFilterChanged() { return filterChanged; }

    public static void setFilterChanged(boolean changed) { filterChanged = changed; }

    public static ArrayList<String> getResultList() { return resultList; }

    /**
     * The list is stored as is, with no copy; the results screen sets it only from a successful
     * reply, together with resultsLoaded.
     */
    public static void setResultList(ArrayList<String> results) { resultList = results; }

    public String getSearchText() { return searchText; }

    public void setSearchText(String searchText) { this.searchText = searchText; }

    public String getYieldFrom() { return yieldFrom; }

    public void setYieldFrom(String yieldFrom) { this.yieldFrom = yieldFrom; }

    public String getYieldTo() { return yieldTo; }

    public void setYieldTo(String yieldTo) { this.yieldTo = yieldTo; }

    public int getRiskType() { return riskType; }

    public void setRiskType(int riskType) { this.riskType = riskType; }

    public int getRiskProgress() { return riskProgress; }

    public void setRiskProgress(int riskProgress) { this.riskProgress = riskProgress; }

    public int getMaturity() { return maturity; }

    public void setMaturity(int maturity) { this.maturity = maturity; }

    public int getMaturityProgress() { return maturityProgress; }

    public void setMaturityProgress(int maturityProgress) { this.maturityProgress = maturityProgress; }

    public int getPerpetualStatus() { return perpetualStatus; }

    public void setPerpetualStatus(int perpetualStatus) { this.perpetualStatus = perpetualStatus; }

    public int getCallableStatus() { return callableStatus; }

    public void setCallableStatus(int callableStatus) { this.callableStatus = callableStatus; }

    public ArrayList<Integer> getRatingIds() { return ratingIds; }

    public void setRatingIds(ArrayList<Integer> ratingIds) { this.ratingIds = ratingIds; }

    public ArrayList<String> getRatingNames() { return ratingNames; }

    public void setRatingNames(ArrayList<String> ratingNames) { this.ratingNames = ratingNames; }

    public ArrayList<Integer> getSectorIds() { return sectorIds; }

    public void setSectorIds(ArrayList<Integer> sectorIds) { this.sectorIds = sectorIds; }

    public ArrayList<String> getSectorNames() { return sectorNames; }

    public void setSectorNames(ArrayList<String> sectorNames) { this.sectorNames = sectorNames; }

    public ArrayList<Integer> getCountryIds() { return countryIds; }

    public void setCountryIds(ArrayList<Integer> countryIds) { this.countryIds = countryIds; }

    public ArrayList<String> getCountryNames() { return countryNames; }

    public void setCountryNames(ArrayList<String> countryNames) { this.countryNames = countryNames; }

    public ArrayList<Integer> getCurrencyIds() { return currencyIds; }

    public void setCurrencyIds(ArrayList<Integer> currencyIds) { this.currencyIds = currencyIds; }

    public ArrayList<String> getCurrencyNames() { return currencyNames; }

    public void setCurrencyNames(ArrayList<String> currencyNames) { this.currencyNames = currencyNames; }
}
