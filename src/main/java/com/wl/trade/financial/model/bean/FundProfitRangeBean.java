/*
 * Pair of strings with getters and setters and no logic.
 */
package com.wl.trade.financial.model.bean;

/**
 * A product in the profit range list: its name and its return rate (numeric string).
 */
public class FundProfitRangeBean {

    private String productName;
    /**
     * Kept as text, so ranking products by it needs numeric parsing: as strings, "9.5" sorts after
     * "10.2".
     */
    private String performance;

    public FundProfitRangeBean() {
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }
}
