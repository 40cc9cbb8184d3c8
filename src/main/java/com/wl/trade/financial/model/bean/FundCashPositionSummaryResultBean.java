/*
 * Plain pair of strings with getters and setters and no logic.
 */
package com.wl.trade.financial.model.bean;

/**
 * The cash fund positions' market value in one currency ("HKD", "USD").
 */
public class FundCashPositionSummaryResultBean {

    /**
     * Callers pick the entry for a currency by comparing this text, so case and spelling must
     * match exactly, as in "HKD".
     */
    private String currency;
    private String mktVal;

    public FundCashPositionSummaryResultBean() {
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
}
