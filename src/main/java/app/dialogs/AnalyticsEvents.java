/*
 * Constant names for one analytics event and the parameter keys that go with it; the class holds
 * no logic, so changing a value changes only the name that gets logged.
 */
package app.dialogs;

/**
 * Analytics event and parameter names (Firebase rules: letters, digits and underscores, at most
 * 40 characters).
 */
public class AnalyticsEvents {

    public static final String EVENT_ADVANCE_SEARCH = "advance_search";

    /**
     * The keys follow the advanced search fields; a ranged field has a plain key plus a _from/_to
     * pair, and denomination uses min_/max_ instead.
     */
    public static final String PARAM_SEARCH_TEXT = "search_text";
    public static final String PARAM_YIELD = "yield";
    public static final String PARAM_YIELD_FROM = "yield_from";
    public static final String PARAM_YIELD_TO = "yield_to";
    public static final String PARAM_COUPON = "coupon";
    public static final String PARAM_COUPON_FROM = "coupon_from";
    public static final String PARAM_COUPON_TO = "coupon_to";
    public static final String PARAM_DENOMINATION = "denomination";
    public static final String PARAM_MIN_DENOMINATION = "min_denomination";
    public static final String PARAM_MAX_DENOMINATION = "max_denomination";
    public static final String PARAM_RISK = "risk";
    public static final String PARAM_MATURITY = "maturity";
    public static final String PARAM_CURRENCY = "currency";
    public static final String PARAM_BOND_TYPE = "bond_type";
}
