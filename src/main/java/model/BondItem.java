/*
 * Holds one bond of the ESG list as text values that are fixed when the object is built, and turns
 * two of them into images through the Context it keeps. The constructor copies each key with
 * optString and computes a lower-cased search string once. The getters return the stored values
 * unchanged. getCountryOfRiskImage resolves a flag drawable by name at call time, and
 * getEsgIconName builds a resource name from EsgCategoryMapper's icon mapping.
 */
package model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.mivono.MivoNo.R;

import org.json.JSONObject;

import java.util.Locale;

import helpers.EsgCategoryMapper;

/**
 * A bond of the ESG list, read from one entry of the esgBonds reply. Every field is text; a
 * missing key reads as "".
 */
public class BondItem {

    /**
     * Kept only for the resource lookups in getCountryOfRiskImage, and it stays reachable for as
     * long as the item does.
     */
    private final Context context;
    private final String issuerId, issuerName, issuerNameNormal, name, coupon, maturityDate, maturity,
            maturityYears, denomination, currencyCode, currencyId, price, yield, risk, rating, industry,
            isPaymentRequired, showContents, planStatus, isinCode, esgFramework, countryOfRisk;
    /**
     * Built once, so each getSearchText call returns the same string. For example, issuerName
     * "Alpha", issuerNameNormal "Beta", currencyCode "EUR", name "A1" and isinCode "XS01" give
     * "alphabetaeura1xs01", so a query can match across field borders. Locale.ROOT makes the
     * lower-casing the same in every device locale.
     */
    private final String searchText;

    public BondItem(JSONObject bond, Context context) {
        this.context = context;
        // A number in the reply is stored as its text, so a coupon of 4.5 becomes "4.5".
        issuerId = bond.optString("issuerId");
        issuerName = bond.optString("issuerName");
        issuerNameNormal = bond.optString("issuerNameNormal");
        name = bond.optString("name");
        coupon = bond.optString("coupon");
        maturityDate = bond.optString("maturityDate");
        maturity = bond.optString("maturity");
        maturityYears = bond.optString("maturityYears");
        denomination = bond.optString("denomination");
        currencyCode = bond.optString("currencyCode");
        currencyId = bond.optString("currencyId");
        price = bond.optString("price");
        yield = bond.optString("yield");
        risk = bond.optString("risk");
        rating = bond.optString("rating");
        industry = bond.optString("industry");
        isPaymentRequired = bond.optString("isPaymentRequired");
        showContents = bond.optString("showContents");
        planStatus = bond.optString("planStatus");
        isinCode = bond.optString("isinCode");
        esgFramework = bond.optString("esgFramework");
        countryOfRisk = bond.optString("countryOfRisk");
        // The lower-cased names and codes joined with no separator, as PortfolioBond builds its
        // search text.
        searchText = (issuerName + issuerNameNormal + currencyCode + name + isinCode).toLowerCase(Locale.ROOT);
    }

    public String getIssuerId() { return issuerId; }

    public String getIssuerName() { return issuerName; }

    public String getIssuerNameNormal() { return issuerNameNormal; }

    public String getName() { return name; }

    public String getCoupon() { return coupon; }

    public String getMaturityDate() { return maturityDate; }

    public String getMaturity() { return maturity; }

    public String getMaturityYears() { return maturityYears; }

    public String getDenomination() { return denomination; }

    public String getCurrencyCode() { return currencyCode; }

    public String getCurrencyId() { return currencyId; }

    public String getPrice() { return price; }

    public String getYield() { return yield; }

    public String getRisk() { return risk; }

    public String getRating() { return rating; }

    public String getIndustry() { return industry; }

    public String getIsPaymentRequired() { return isPaymentRequired; }

    public String getShowContents() { return showContents; }

    public String getPlanStatus() { return planStatus; }

    public String getIsinCode() { return isinCode; }

    public String getEsgFramework() { return esgFramework; }

    public String getSearchText() { return searchText; }

    /**
     * The flag drawable "<countryOfRisk>_40", or white_image when the app has none for the country.
     */
    public Drawable getCountryOfRiskImage() {
        // getIdentifier looks the name up at run time in the context's own package. For example,
        // countryOfRisk "de" looks for de_40, and the result is 0 when there is no such drawable.
        int id = context.getResources().getIdentifier(countryOfRisk + "_40", "drawable", context.getPackageName());
        // 0 is never a valid resource id, so it marks a country without a flag.
        if (id == 0) {
            id = R.drawable.white_image;
        }
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * "drawable/<icon>" for getIdentifier; "drawable/" alone (no match) for an unknown framework.
     */
    public String getEsgIconName() {
        // For example, "Green Bond" gives "drawable/esg_green_bond", which the caller must resolve
        // with getIdentifier.
        return "drawable/" + EsgCategoryMapper.getEsgIcon(esgFramework);
    }
}
