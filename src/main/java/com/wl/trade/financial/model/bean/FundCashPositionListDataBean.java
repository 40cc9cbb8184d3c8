/*
 * Mutable bean for a single holding with a getter and setter per field and no logic. Every figure
 * stays a string, so any arithmetic on shares, values or profits requires the caller to parse it.
 * Null fields are left as they are, so display code must handle a missing figure.
 */
package com.wl.trade.financial.model.bean;

/**
 * One cash fund position. Share and money values are numeric strings; navStatus is the sign of the
 * latest net value change; enable says whether more can be bought. Also passed between screens as
 * JSON (Gson).
 */
public class FundCashPositionListDataBean {

    private String productId;
    private String productName;
    private String currency;
    private String mktVal;
    /**
     * Shares that can be redeemed, kept apart from frozenShare; both are numeric strings.
     */
    private String availableShare;
    private String frozenShare;
    private String latestProfit;
    /**
     * Running profit as a numeric string, held separately from latestProfit; neither one is
     * computed from the other here.
     */
    private String accumulateProfit;
    private String latestNavPrice;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String latestNavDate;
    /**
     * Compared as text. This class defines no values for it, so formatting code must handle an
     * unexpected or null value.
     */
    private String navStatus;
    /**
     * Defaults to false when not set, which reads as not buyable.
     */
    private boolean enable;

    /**
     * No-argument constructor, so the bean can be created empty and filled field by field.
     */
    public FundCashPositionListDataBean() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMktVal() {
        return mktVal;
    }

    public void setMktVal(String mktVal) {
        this.mktVal = mktVal;
    }

    public String getAvailableShare() {
        return availableShare;
    }

    public void setAvailableShare(String availableShare) {
        this.availableShare = availableShare;
    }

    public String getFrozenShare() {
        return frozenShare;
    }

    public void setFrozenShare(String frozenShare) {
        this.frozenShare = frozenShare;
    }

    public String getLatestProfit() {
        return latestProfit;
    }

    public void setLatestProfit(String latestProfit) {
        this.latestProfit = latestProfit;
    }

    public String getAccumulateProfit() {
        return accumulateProfit;
    }

    public void setAccumulateProfit(String accumulateProfit) {
        this.accumulateProfit = accumulateProfit;
    }

    public String getLatestNavPrice() {
        return latestNavPrice;
    }

    public void setLatestNavPrice(String latestNavPrice) {
        this.latestNavPrice = latestNavPrice;
    }

    public String getLatestNavDate() {
        return latestNavDate;
    }

    /**
     * The format noted on the field is not enforced, so a parser using that pattern fails on any
     * other text.
     */
    public void setLatestNavDate(String latestNavDate) {
        this.latestNavDate = latestNavDate;
    }

    public String getNavStatus() {
        return navStatus;
    }

    public void setNavStatus(String navStatus) {
        this.navStatus = navStatus;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
