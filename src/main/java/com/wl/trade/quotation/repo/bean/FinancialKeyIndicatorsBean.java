package com.wl.trade.quotation.repo.bean;

/**
 * A company's key financial indicators. No caller reads a field of it yet.
 */
public class FinancialKeyIndicatorsBean {
    public FinancialKeyIndicatorsBean() {
    }
}
