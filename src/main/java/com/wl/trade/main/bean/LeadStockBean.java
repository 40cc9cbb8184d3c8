/*
 * Binds the stk object nested in IndustryBean and LabBean with Jackson, keeping only the asset id
 * and name and skipping any other keys the server adds.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The leading stock of a concept or industry board.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadStockBean {
    private String assetId;
    private String stkName;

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

}
