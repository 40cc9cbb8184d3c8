/*
 * Holds the parsed list of per-stock rows; profit is the only numeric field, ready for sums and
 * sorting without parsing.
 */
package com.wl.trade.trade.model.bean;

import java.util.List;

/**
 * The realised profit of each stock over a period.
 */
public class StockProfitListBean {

    /**
     * Null until setResult runs; the constructor creates no list.
     */
    private List<ResultBean> result;

    public StockProfitListBean() {
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * The profit of one stock; stockName is filled in afterwards from the quotation server.
     */
    public static class ResultBean {

        private String stockCode;
        /**
         * Null until filled in.
         */
        private String stockName;
        /**
         * A primitive double: an unset profit reads as 0.0, so an absent value cannot be told from
         * a break-even stock.
         */
        private double profit;

        public ResultBean() {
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

        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }
    }
}
