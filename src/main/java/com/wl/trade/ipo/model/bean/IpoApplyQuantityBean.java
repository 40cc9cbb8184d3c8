/*
 * A plain data holder of two strings, both null until set.
 */
package com.wl.trade.ipo.model.bean;

/**
 * One lot size that can be applied for in an IPO: the number of shares and the money it costs.
 */
public class IpoApplyQuantityBean {

    /**
     * The share count, as a string.
     */
    private String sharedApplied;
    /**
     * The cost of that many shares, as a string; parse it before doing arithmetic.
     */
    private String appliedAmount;

    public IpoApplyQuantityBean() {
    }

    public String getSharedApplied() {
        return sharedApplied;
    }

    public void setSharedApplied(String sharedApplied) {
        this.sharedApplied = sharedApplied;
    }

    public String getAppliedAmount() {
        return appliedAmount;
    }

    public void setAppliedAmount(String appliedAmount) {
        this.appliedAmount = appliedAmount;
    }
}
