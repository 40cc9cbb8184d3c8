package com.wl.trade.financial.model.bean;

/**
 * The detail of a private fund product. No caller reads a field of it yet.
 */
public class FinancialDetailResultNew {
    public FinancialDetailResultNew() {
    }
}
