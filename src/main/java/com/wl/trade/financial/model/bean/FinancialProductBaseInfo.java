/*
 * Mutable bean with a getter and setter for each field and no logic. Every value, including ids
 * and performance figures, is kept as the string it arrived as. Its fields match those of
 * FundHotProductResultBean.ListBean one for one, with customType added, so a list entry can be
 * copied field by field into this row type.
 */
package com.wl.trade.financial.model.bean;

/**
 * What a row of the financial product list shows of a product, or for a header row only the
 * block's custom type.
 */
public class FinancialProductBaseInfo {

    /**
     * Set on its own for a header row. On product rows it may be left null.
     */
    private String customType;
    private String productId;
    private String productName;
    private String currency;
    private String advertisement;
    private String incomeIndicatorsId;
    /**
     * A numeric string; nothing here parses or checks it, so a caller formatting it must handle
     * null or non-numeric text.
     */
    private String performance;
    private String period;
    /**
     * Compared as a string by callers, so the value must match exactly; an unexpected or null
     * value fits no fund kind.
     */
    private String fundType;

    /**
     * No-argument constructor, so the row can be built empty and filled through the setters.
     */
    public FinancialProductBaseInfo() {
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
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

    public String getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(String advertisement) {
        this.advertisement = advertisement;
    }

    public String getIncomeIndicatorsId() {
        return incomeIndicatorsId;
    }

    public void setIncomeIndicatorsId(String incomeIndicatorsId) {
        this.incomeIndicatorsId = incomeIndicatorsId;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }
}
