/*
 * Jackson builds the whole book and turns each list entry into a BidBean or AskBean, skipping
 * unknown properties.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Order book of one asset (reply, or pushed as JSON): bid and ask levels, best first, and the lot
 * size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuyAndSellBean {
    private String assetId;
    /**
     * Lot size is text and must be parsed before it is used as a number.
     */
    private String lotSize;
    /**
     * The lists are null, not empty, when the reply leaves them out, so check them before
     * iterating. Index 0 is the best level.
     */
    private List<BidBean> bids;
    private List<AskBean> asks;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public List<BidBean> getBids() {
        return bids;
    }

    public void setBids(List<BidBean> bids) {
        this.bids = bids;
    }

    public List<AskBean> getAsks() {
        return asks;
    }

    public void setAsks(List<AskBean> asks) {
        this.asks = asks;
    }

}
