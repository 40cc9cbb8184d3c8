package com.wl.trade.financial.model.bean;

/**
 * The detail of a private fund order. No caller reads a field of it yet.
 */
public class FinancialOrderDetailBean {
    public FinancialOrderDetailBean() {
    }
}
