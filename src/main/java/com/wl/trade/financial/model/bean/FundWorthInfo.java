/*
 * Has no fields; only its type reaches FinancialDetailView.onFundWorth.
 */
package com.wl.trade.financial.model.bean;

/**
 * A private fund's net value history (K line). No caller reads a field of it yet.
 */
public class FundWorthInfo {
    public FundWorthInfo() {
    }
}
