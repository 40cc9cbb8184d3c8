/*
 * Holds only the asset id of a followed stock, which is null until set.
 */
package com.wl.trade.mine.model.bean;

/**
 * A followed (self-selected) stock as cached locally and sent by the server.
 */
public class SelfStockBean {

    private String assetId;

    public SelfStockBean() {
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }
}
