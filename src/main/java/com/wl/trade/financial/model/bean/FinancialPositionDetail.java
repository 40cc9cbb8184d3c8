package com.wl.trade.financial.model.bean;

/**
 * The detail of one private fund position. No caller reads a field of it yet.
 */
public class FinancialPositionDetail {
    public FinancialPositionDetail() {
    }
}
