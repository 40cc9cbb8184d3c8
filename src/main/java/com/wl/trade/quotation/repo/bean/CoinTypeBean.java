/*
 * A plain mutable holder: the five-argument constructor fills every field in one call, while the
 * no-argument one leaves them at false, 0 and null for setter-by-setter filling.
 */
package com.wl.trade.quotation.repo.bean;

/**
 * One row of the account picker on the trader assets page: the account icon, its name, the masked
 * or real asset total (empty for the "all accounts" row) and whether the row is checked.
 */
public class CoinTypeBean {

    /**
     * Read by both isCk and getCk, which return the same value.
     */
    private boolean ck;
    /** drawable resource of the row's icon */
    private int coinImagview;
    private String coinName;
    /** the fourth constructor value; no caller reads it */
    private String coinCode;
    /**
     * Held as display text rather than a number, so it can carry a masked string or an empty one
     * unchanged.
     */
    private String coinTotal;

    public CoinTypeBean() {
    }

    /**
     * Arguments follow field order: checked, icon, name, code, total.
     */
    public CoinTypeBean(boolean ck, int coinImagview, String coinName, String coinCode, String coinTotal) {
        this.ck = ck;
        this.coinImagview = coinImagview;
        this.coinName = coinName;
        this.coinCode = coinCode;
        this.coinTotal = coinTotal;
    }

    public boolean isCk() {
        return ck;
    }

    public void setCk(boolean ck) {
        this.ck = ck;
    }

    public int getCoinImagview() {
        return coinImagview;
    }

    public void setCoinImagview(int coinImagview) {
        this.coinImagview = coinImagview;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinCode() {
        return coinCode;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public String getCoinTotal() {
        return coinTotal;
    }

    public void setCoinTotal(String coinTotal) {
        this.coinTotal = coinTotal;
    }

    /** Kotlin callers write {@code bean.ck = ...}, which needs this getter beside isCk(). */
    public boolean getCk() {
        return ck;
    }
}
