/*
 * Backs one row of a selection popup with mutable public fields.
 */
package com.wl.trade.financial.model.bean;

/**
 * One option of the profit range filter popup: its label, the currency it selects ("HKD", "USD",
 * "OTHER", "" for all) or the period it selects ("1month" … "sinceLaunch"), and whether it is
 * chosen. Callers read and write the fields directly.
 */
public class ProfitRangePopupBean {

    public String name;
    public String moneyType;
    public String monthType;
    public boolean isSelect;

    public ProfitRangePopupBean() {
    }

    /**
     * Sets all four fields in argument order; the no-argument form leaves the strings null and
     * isSelect false, so such an option starts unchosen.
     */
    public ProfitRangePopupBean(String name, String moneyType, String monthType, boolean isSelect) {
        this.name = name;
        this.moneyType = moneyType;
        this.monthType = monthType;
        this.isSelect = isSelect;
    }
}
