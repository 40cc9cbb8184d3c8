/*
 * Holds a page of bonus records as public fields; dates and amounts stay text, and readers format
 * or parse them.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of the private fund bonus (dividend) records. Callers read the list as a field.
 */
public class FinancialBonus {
    /**
     * Stays null unless the answer fills it, so readers check before looping.
     */
    public List<DataBean> data;

    public FinancialBonus() {
    }

    /** One bonus paid on a fund: when, how much, in which currency. */
    public static class DataBean {
        public String fundChName;
        public String bonusDate;
        public String bonusAmount;
        public String currency;

        public DataBean() {
        }
    }
}
