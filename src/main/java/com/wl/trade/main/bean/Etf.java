/*
 * Holds one ETF row parsed from JSON, with every value kept as the server's text.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One row of the ETF list: id, name, latest price and change percent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Etf {
    private String assetId;
    private String etfName;
    private String price;
    /**
     * Jackson reads this from the key etfChgPct, taken from getEtfChgPct, not changePct as in
     * IndexBean. Code that reads both kinds of rows must therefore use different getters for the
     * change percent.
     */
    private String etfChgPct;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getEtfName() {
        return etfName;
    }

    public void setEtfName(String etfName) {
        this.etfName = etfName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEtfChgPct() {
        return etfChgPct;
    }

    public void setEtfChgPct(String etfChgPct) {
        this.etfChgPct = etfChgPct;
    }

}
