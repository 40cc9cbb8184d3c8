/*
 * Empty response type with no fields and only a no-argument constructor.
 */
package com.wl.trade.financial.model.bean;

/**
 * The cash fund's seven-day annualised income history. No caller reads a field of it yet.
 */
public class FundCashIncomeForSevenDaysListResult {
    public FundCashIncomeForSevenDaysListResult() {
    }
}
