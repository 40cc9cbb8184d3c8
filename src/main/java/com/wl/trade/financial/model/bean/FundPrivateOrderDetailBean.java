/*
 * Plain data holder with public mutable fields and no logic. Every value, including amounts and
 * the creation time, is a string that the caller parses or shows as is.
 */
package com.wl.trade.financial.model.bean;

/**
 * The detail of one private fund order: the product, the kind of order and its state, the amount
 * subscribed or the units redeemed, and the time it was placed.
 */
public class FundPrivateOrderDetailBean {
    public String orderNo;
    public String productName;
    public String orderType;
    public String orderTypeName;
    public String statusName;
    public String subscribeAmount;
    public String redemptionShare;
    public String currency;
    public String createTime;

    public FundPrivateOrderDetailBean() {
    }
}
