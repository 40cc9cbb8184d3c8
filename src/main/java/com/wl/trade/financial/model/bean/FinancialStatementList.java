package com.wl.trade.financial.model.bean;

/**
 * The list of fund bills (statements). No caller reads a field of it yet.
 */
public class FinancialStatementList {
    public FinancialStatementList() {
    }
}
