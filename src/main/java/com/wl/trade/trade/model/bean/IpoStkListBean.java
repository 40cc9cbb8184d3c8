/*
 * Holds one page of IPO applications as a list of DataBean rows; every amount and date is kept as
 * received text, while status is the only number, so display code parses the rest itself and
 * branches on status.
 */
package com.wl.trade.trade.model.bean;

import java.util.List;

/**
 * One page of the IPOs applied for by a strategy product.
 */
public class IpoStkListBean {

    /**
     * Null until setData runs; an empty page and an absent list are different values here.
     */
    private List<DataBean> data;

    public IpoStkListBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One IPO application: status 3 and 4 are highlighted states described by statusRemark; profit is
     * null until the stock has traded.
     */
    public static class DataBean {

        private String stockCode;
        private String stockName;
        private String currency;
        /**
         * Share count and money applied, both as text in the row's currency.
         */
        private String applyQty;
        private String applyBalance;
        /**
         * Dates stay unparsed strings; their format is whatever the server sends.
         */
        private String returnDate;
        private String tradeDate;
        /**
         * Primitive int: a row never given a status reads as 0, which falls outside the
         * highlighted values 3 and 4.
         */
        private int status;
        private String statusRemark;
        /**
         * A null here has to be checked before parsing, since such a row has no profit yet.
         */
        private String profit;

        public DataBean() {
        }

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

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getApplyQty() {
            return applyQty;
        }

        public void setApplyQty(String applyQty) {
            this.applyQty = applyQty;
        }

        public String getApplyBalance() {
            return applyBalance;
        }

        public void setApplyBalance(String applyBalance) {
            this.applyBalance = applyBalance;
        }

        public String getReturnDate() {
            return returnDate;
        }

        public void setReturnDate(String returnDate) {
            this.returnDate = returnDate;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusRemark() {
            return statusRemark;
        }

        public void setStatusRemark(String statusRemark) {
            this.statusRemark = statusRemark;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
