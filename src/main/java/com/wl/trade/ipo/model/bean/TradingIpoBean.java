/*
 * A plain data holder: a count that is 0 until set, and a total kept as a numeric string that is
 * null until set.
 */
package com.wl.trade.ipo.model.bean;

/**
 * The user's IPO applications still in progress: how many and the money they hold.
 */
public class TradingIpoBean {

    private int ipoCount;
    /**
     * The total money held, as text.
     */
    private String depositTotal;

    public TradingIpoBean() {
    }

    public int getIpoCount() {
        return ipoCount;
    }

    public void setIpoCount(int ipoCount) {
        this.ipoCount = ipoCount;
    }

    public String getDepositTotal() {
        return depositTotal;
    }

    public void setDepositTotal(String depositTotal) {
        this.depositTotal = depositTotal;
    }
}
