/*
 * Plain holder filled through setters; the amounts stay strings, so any sum or comparison needs
 * parsing by the reader, and currency says which money they are in.
 */
package com.wl.trade.trade.model.bean;

/**
 * The user's IPO quantity information for a strategy product: the shares and money applied for
 * through it so far, their profit, and whether the subscription can still be cancelled. Amounts
 * are numeric strings in the product's currency ("HKD" or "USD").
 */
public class IpoQtyInfoBean {

    private String currency;
    /**
     * Share count as text; an unset value is null, not "0".
     */
    private String totalApplyQty;
    private String totalApplyBalance;
    private String totalProfit;
    /** true while the subscription to the product can be cancelled */
    private boolean cancelable;

    /**
     * Leaves every string null and cancelable false, so an instance that was never filled reads as
     * not cancelable.
     */
    public IpoQtyInfoBean() {
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotalApplyQty() {
        return totalApplyQty;
    }

    public void setTotalApplyQty(String totalApplyQty) {
        this.totalApplyQty = totalApplyQty;
    }

    public String getTotalApplyBalance() {
        return totalApplyBalance;
    }

    public void setTotalApplyBalance(String totalApplyBalance) {
        this.totalApplyBalance = totalApplyBalance;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
