/*
 * Plain data holder for one position, with public mutable fields read and written directly. Every
 * amount is a string, so callers parse before any arithmetic.
 */
package com.wl.trade.financial.model.bean;

/**
 * The detail of one private fund position: the fund, the shares held, their market value at the
 * latest unit net value and the profit so far, in the fund's currency.
 */
public class FinancialPositionDetail {
    public String fundId;
    public String fundChName;
    public String currency;
    public String holdShare;
    public String currentUnitNav;
    public String marketValue;
    public String profit;

    public FinancialPositionDetail() {
    }
}
