package com.wl.trade.financial.model.bean;

/**
 * The detail of one private fund order. No caller reads a field of it yet.
 */
public class FundPrivateOrderDetailBean {
    public FundPrivateOrderDetailBean() {
    }
}
