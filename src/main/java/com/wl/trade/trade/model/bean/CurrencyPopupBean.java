/*
 * Plain value holder; the three-argument constructor fills the three text fields, and the empty
 * one leaves all of them null.
 */
package com.wl.trade.trade.model.bean;

/**
 * One currency in the currency picker popup: its display name, the currency code that picks its
 * icon ("HKD", "USD"), the trade server's money type ("2" HKD, "1" USD) and whether it is chosen.
 * Callers read and write the fields directly.
 */
public class CurrencyPopupBean {

    public String moneyName;
    public String imagType;
    public String moneyType;
    /**
     * Starts false from either constructor; only direct assignment sets it.
     */
    public boolean isSelect;

    public CurrencyPopupBean() {
    }

    public CurrencyPopupBean(String moneyName, String imagType, String moneyType) {
        this.moneyName = moneyName;
        this.imagType = imagType;
        this.moneyType = moneyType;
    }
}
