/*
 * Response wrapper in which data holds one DataBean per date, each made of four strings with
 * getters and setters and no logic. The list is null until set and keeps the server's order. It
 * has the same shape as FundCashWorthHistoryResult, except that the rate field is named pct here
 * instead of changeRate. Code that reads one type by field name therefore cannot be reused on the
 * other.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of a public fund's net value history.
 */
public class FundPublicHistoryWorth {

    private List<DataBean> data;

    public FundPublicHistoryWorth() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The net value on one date: price, its absolute change and the rounded change rate (pct).
     */
    public static class DataBean {

        private String navDate;
        private String price;
        private String change;
        /**
         * Rounded, so it may not exactly equal change divided by the previous price.
         */
        private String pct;

        public DataBean() {
        }

        public String getNavDate() {
            return navDate;
        }

        public void setNavDate(String navDate) {
            this.navDate = navDate;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getPct() {
            return pct;
        }

        public void setPct(String pct) {
            this.pct = pct;
        }
    }
}
