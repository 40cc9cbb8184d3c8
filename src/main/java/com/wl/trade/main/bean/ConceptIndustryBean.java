/*
 * Jackson fills one board row from the reply through the setters and skips unknown properties. All
 * values stay text, and flag is tested as text, so "lab" must match exactly, case included.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One concept ("lab") or industry board row of the market overview, with its leading stock.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConceptIndustryBean {
    private String assetId;
    private String name;
    /** "lab" for a concept board, otherwise an industry */
    private String flag;
    /**
     * changeRate belongs to the board. stockChangeRate and price belong to the leading stock named
     * by stockName.
     */
    private String changeRate;
    private String stockName;
    private String price;
    private String stockChangeRate;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(String changeRate) {
        this.changeRate = changeRate;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStockChangeRate() {
        return stockChangeRate;
    }

    public void setStockChangeRate(String stockChangeRate) {
        this.stockChangeRate = stockChangeRate;
    }

}
