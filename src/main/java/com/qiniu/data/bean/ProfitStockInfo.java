/*
 * Mutable bean with a no-argument constructor; both fields stay null until their setters run, and
 * the getters return them unchanged.
 */
package com.qiniu.data.bean;

/** The stock a point of the profit history belongs to: its asset id and name. */
public class ProfitStockInfo {

    private String assetId;
    private String stkName;

    public ProfitStockInfo() {
    }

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
