/*
 * Holds one portfolio trade with its bond fields as strings and a few Doubles, filled only through
 * the constructor. The constructor also derives three values: paymentRequired from status,
 * purchaseDate parsed from the display date, and a lowercase searchText built from the name and
 * code fields. Apart from these, the class exposes getters, and toString returns displayName.
 * PortfolioAdapter reads toString as the bond's swipe-state key.
 */
package app.portfolio;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PortfolioBond {

    String isinId,issuerName,maturityDate,issuerNameNormal,currencyCode,remarks,couponRate,couponFrequency,displayName,bondType,bondName,currencyId,paymentRequired;
    /**
     * The constructor assigns these fields from its arguments even when an argument is null, so
     * their "" initial values are replaced. Only searchText keeps its initial "" as the base for
     * concatenation.
     */
    String denomination, status="",priceOnPurchaseDate="",purchaseDateDisplay="",searchText="";
    String buySell="", displayQuantity ="", quantity="";
    String priceFlag="0";
    String portfolioIsinId="";
    String alertStatus="",bankName="",isinCode="",fees="";
    Date purchaseDate;
    boolean active = false;

    String accruedInterest, dateLabel, comment, valueDate;
    Double redemptionValue, quantityValue;
    String notes;
    BigDecimal totalAmount= null;
    /**
     * Each bond has its own formatter, so no SimpleDateFormat instance is shared between bonds.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    public PortfolioBond(String isinId, String issuerName, String maturityDate, String issuerNameNormal, String currencyCode, String remarks, String couponRate, String couponFrequency, String displayName, String bondType, String bondName, String denomination, String currencyId, String status
    , String priceOnPurchaseDate, String purchaseDateDisplay, String buySell, String displayQuantity, String quantity, String priceFlag, String portfolioIsinId, String alertStatus, String bankName, String isinCode, String fees, boolean active
            , String accruedInterest, String dateLabel, String comment, String valueDate, String isinCode2, Double redemptionValue, Double quantityValue, String notes, BigDecimal totalAmount) {

        this.isinId=isinId;
        this.denomination=denomination;
        this.issuerName=issuerName;
        this.currencyCode=currencyCode;
        this.maturityDate=maturityDate;
        this.issuerNameNormal=issuerNameNormal;
        this.remarks=remarks;
        this.couponRate=couponRate;
        this.couponFrequency=couponFrequency;
        this.displayName=displayName;
        this.bondType=bondType;
        this.bondName=bondName;
        this.currencyId=currencyId;
        this.status = status;
        // paymentRequired is derived, never passed in. Status "0" gives "1", and any other status,
        // including null or "", gives "0".
        this.paymentRequired = "0".equals(status) ? "1": "0";
        this.priceOnPurchaseDate = priceOnPurchaseDate;
        this.purchaseDateDisplay = purchaseDateDisplay;
        // A null or empty display date leaves purchaseDate null. Text that does not parse as
        // dd/MM/yyyy also ends as null, and no exception leaves the constructor.
        if (purchaseDateDisplay != null && !"".equalsIgnoreCase(purchaseDateDisplay)) {
            try {
                this.purchaseDate = dateFormat.parse(purchaseDateDisplay);
            } catch (Exception e) {
                this.purchaseDate = null;
            }
        }

        this.buySell = buySell;
        this.displayQuantity = displayQuantity;
        this.quantity = quantity;
        this.priceFlag = priceFlag;
        this.portfolioIsinId = portfolioIsinId;
        this.alertStatus = alertStatus;
        this.bankName = bankName;
        this.isinCode = isinCode;
        this.fees = fees;
        this.active = active;

        this.accruedInterest = accruedInterest;
        this.dateLabel = dateLabel;
        this.comment = comment;
        this.valueDate = valueDate;
        this.redemptionValue = redemptionValue;
        this.quantityValue = quantityValue;
        this.notes = notes;

        this.totalAmount = totalAmount;

        // Each non-null part is lowercased with Locale.ROOT and appended with no separator, and
        // null parts are skipped. For example, issuerName "ABC", currencyCode "USD" and nulls
        // elsewhere give "abcusd".
        if (issuerName != null) {
            searchText = issuerName.toLowerCase(Locale.ROOT);
        }
        if (issuerNameNormal != null) {
            searchText += issuerNameNormal.toLowerCase(Locale.ROOT);
        }
        if (currencyCode != null) {
            searchText += currencyCode.toLowerCase(Locale.ROOT);
        }
        if (bondName != null) {
            searchText += bondName.toLowerCase(Locale.ROOT);
        }
        if (isinCode != null) {
            searchText += isinCode.toLowerCase(Locale.ROOT);
        }
        // isinCode2 is used only here, so it is searchable but never stored and has no getter.
        if (isinCode2 != null) {
            searchText += isinCode2.toLowerCase(Locale.ROOT);
        }
    }

    public String getIsinId(){return this.isinId;}

    public String getIssuerName(){return this.issuerName;}

    public String getMaturityDate(){return this.maturityDate;}

    public String getIssuerNameNormal(){return this.issuerNameNormal;}

    public String getCouponRate(){return  this.couponRate;}

    public String getCurrencyCode(){return this.currencyCode; }

    public String getDenomination(){return  this.denomination;}

    public String getBondType() { return  this.bondType; }

    public String getCurrencyId(){return this.currencyId;}

    public String getPaymentRequired(){return this.paymentRequired;}

    @Override
    public  String toString(){return  this.displayName;}

    public String getPriceOnPurchaseDate(){return priceOnPurchaseDate;};

    public String getPurchaseDateDisplay(){ return purchaseDateDisplay; };

    public String getBuySell(){ return buySell; };

    public String getDisplayQuantity(){ return displayQuantity; };

    public String getQuantity(){return quantity;};

    public String getPortfolioIsinId(){return portfolioIsinId;};

    public String getFees(){return fees;};

    public String getIsinCode(){return isinCode;};

    public String getAlertStatus(){return alertStatus;};

    public String getBankName(){return bankName;};

    public Date getPurchaseDate(){return purchaseDate;};

    public String getSearchText(){ return searchText; };

    public String getStatus() { return status; };

    public String getDateLabel() { return dateLabel;}

    public String getAccruedInterest(){return accruedInterest;};

    public String getValueDate(){return valueDate;};
    public Double getRedemptionValue() {return redemptionValue;};
    public Double getQuantityValue() {return quantityValue;}
    public BigDecimal getTotalAmount() {return totalAmount;}


}
