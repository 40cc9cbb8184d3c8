/*
 * Holds a page of positions as public text fields, with numbers left for readers to parse.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of the private fund positions. Callers read the fields directly.
 */
public class FinancialPosition {

    /**
     * Stays null unless the answer fills it, so readers check before looping.
     */
    public List<DataBean> data;

    public FinancialPosition() {
    }

    /**
     * One position: the fund it is in and the position's own id, with the fund's name, the
     * shares held, their market value and the profit so far in the fund's currency.
     */
    public static class DataBean {

        public String fundId;
        public String id;
        public String fundChName;
        public String currency;
        public String holdShare;
        /**
         * Market value and profit are text in the fund's currency, to be parsed before any
         * arithmetic.
         */
        public String marketValue;
        public String profit;

        public DataBean() {
        }
    }
}
