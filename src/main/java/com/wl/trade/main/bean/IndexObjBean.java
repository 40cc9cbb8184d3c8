/*
 * Holds one index row as Jackson binds it from JSON, each key matched to a field through its
 * setter; unknown keys are skipped and absent keys leave the field null.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One index of the index list (id, name, latest price and change percent).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndexObjBean {
    private String assetId;
    private String stkName;
    /**
     * Price and change percent are kept as the server's text with no parsing, so a reader that
     * needs numbers must parse them and handle null.
     */
    private String price;
    private String stkChgPct;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getStkName() {
        return stkName;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStkChgPct() {
        return stkChgPct;
    }

    public void setStkChgPct(String stkChgPct) {
        this.stkChgPct = stkChgPct;
    }

}
