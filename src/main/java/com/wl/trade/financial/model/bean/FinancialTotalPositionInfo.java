/*
 * Holds only the currency code in a public field; no total amounts are stored on it.
 */
package com.wl.trade.financial.model.bean;

/**
 * The financial positions' totals in one currency ("HKD", "USD", ...).
 */
public class FinancialTotalPositionInfo {

    public String currency;

    public FinancialTotalPositionInfo() {
    }
}
