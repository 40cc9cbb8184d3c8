/*
 * Holds a single position as public string fields with no accessors, the shape
 * FundPositionDetailView.onPositionDetailSuccess receives.
 */
package com.wl.trade.financial.model.bean;

/**
 * The detail of one public fund position (GET /fund/ifast/position/detail): the product, its
 * currency and latest net value, the shares held and those that may be redeemed, their market value
 * and profit, and the money of subscriptions still waiting to be confirmed.
 */
public class FundPublicPositionDetail {
    public String productId;
    public String productName;
    public String currency;
    /**
     * Every amount, nav included, stays text; any arithmetic on these values needs parsing first,
     * and an absent field reads as null.
     */
    public String nav;
    public String holdShare;
    public String availableShare;
    public String marketValue;
    public String profit;
    public String pendingAmount;

    public FundPublicPositionDetail() {
    }
}
