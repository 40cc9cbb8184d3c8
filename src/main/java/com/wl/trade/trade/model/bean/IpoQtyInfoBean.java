package com.wl.trade.trade.model.bean;

/**
 * The user's IPO quantity information for a strategy product. No caller reads a field of it yet.
 */
public class IpoQtyInfoBean {
    public IpoQtyInfoBean() {
    }
}
