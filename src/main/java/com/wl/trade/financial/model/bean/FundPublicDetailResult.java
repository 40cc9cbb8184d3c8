/*
 * Mutable bean for a public fund's detail with a getter and setter per field and no logic. Every
 * value, the figures included, is kept as a string, so callers parse nav and pct before any
 * arithmetic and handle null or empty text.
 */
package com.wl.trade.financial.model.bean;

/**
 * The detail of a public fund product (GET /fund/ifast/info/queryProductDetailsInfo): its id,
 * name and currency, the latest net value (nav) with its date and day change in percent (pct), and
 * its risk level.
 */
public class FundPublicDetailResult {
    private String productId;
    private String productName;
    private String currency;
    private String nav;
    /**
     * Date as text, not parsed here.
     */
    private String navDate;
    /**
     * A percentage figure, so 1.5 means 1.5 percent, not 150; a caller must not multiply it by 100
     * again.
     */
    private String pct;
    /**
     * Kept as the server's text; this class maps no level to a label.
     */
    private String riskLevel;

    public FundPublicDetailResult() {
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

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getNavDate() {
        return navDate;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }
}
