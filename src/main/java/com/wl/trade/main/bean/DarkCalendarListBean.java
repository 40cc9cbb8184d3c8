/*
 * Jackson maps the reply's result array into a list of the nested ResultBean rows and skips
 * unknown properties at both levels.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the dark-pool (grey market) calendar: its entries, which the calendar list shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DarkCalendarListBean {
    /**
     * Null, not empty, when the reply has no result, so check before use. Each row is a static
     * nested class, so Jackson can build it without an outer instance.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** One coming grey-market session: the IPO, the day of its session and its listing day. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResultBean {

        /** the IPO's code */
        private String stockCode;

        private String stockName;

        /** day of the grey-market session, "yyyy-MM-dd" */
        private String darkDate;

        /** first trading day, "yyyy-MM-dd" */
        private String listingDate;

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        /**
         * Returned as text. "yyyy-MM-dd" strings compare in date order, so two sessions can be
         * ordered with compareTo without parsing.
         */
        public String getDarkDate() {
            return darkDate;
        }

        public void setDarkDate(String darkDate) {
            this.darkDate = darkDate;
        }

        public String getListingDate() {
            return listingDate;
        }

        public void setListingDate(String listingDate) {
            this.listingDate = listingDate;
        }
    }
}
