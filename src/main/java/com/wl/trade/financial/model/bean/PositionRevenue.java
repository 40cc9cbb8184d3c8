/*
 * Holds the revenue rows that PositionDetailView.requestHistoryValueSuccess receives as a list.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of a fund position's daily revenue. Callers read the fields directly.
 */
public class PositionRevenue {

    /**
     * Null unless set, so an absent array is not an empty list.
     */
    public List<DataBean> data;

    public PositionRevenue() {
    }

    /**
     * The position's revenue on one net-value date; the values are numeric strings.
     */
    public static class DataBean {

        /** unit net asset value on that date */
        public String currentUnitNav;
        /** change of the net value, in percent */
        public String changePct;
        /**
         * The date of the net value and the position's profit on it, both kept as text.
         */
        public String currentNavDate;
        public String profit;

        public DataBean() {
        }
    }
}
