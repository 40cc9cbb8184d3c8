/*
 * Holds a page of order rows as public text fields. Each row carries display text (orderTypeName,
 * statusName) beside the orderType code.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of the private fund order records. Callers read the list as a field.
 */
public class FinancialOrder {
    /**
     * Stays null unless the answer fills it, so readers check before use.
     */
    public List<DataBean> data;

    public FinancialOrder() {
    }

    /** One order: the fund, the kind of order and its state (as text), amount and time. */
    public static class DataBean {
        public String orderNo;
        public String fundChName;
        public String orderTypeName;
        public String statusName;
        public String amount;
        public String currency;
        /**
         * A timestamp kept as text and shown as the server sent it.
         */
        public String createTime;
        /** "1" a subscription, "2" a redemption: the detail and cancel calls name the order by it. */
        public String orderType;

        public DataBean() {
        }
    }
}
