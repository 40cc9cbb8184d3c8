/*
 * Response wrapper in which data holds one DataBean per date, each made of four strings with
 * getters and setters and no logic. The list is null until set and keeps the server's order;
 * nothing here sorts by navDate.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of a cash fund's net value history.
 */
public class FundCashWorthHistoryResult {

    private List<DataBean> data;

    public FundCashWorthHistoryResult() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The net value on one date; change is the absolute change and changeRate the rounded rate.
     */
    public static class DataBean {

        /**
         * Date as text in the server's format, not parsed here.
         */
        private String navDate;
        private String price;
        /**
         * Kept as text, so a leading sign is carried exactly as received.
         */
        private String change;
        private String changeRate;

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

        public String getChangeRate() {
            return changeRate;
        }

        public void setChangeRate(String changeRate) {
            this.changeRate = changeRate;
        }
    }
}
