/*
 * Jackson maps the reply's result array into nested ResultBean rows and skips unknown properties
 * at both levels. Every number in a row stays text, so the position list must parse the numbers
 * before any arithmetic.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the dark-pool (grey market) position list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DarkPositionListBean {
    /**
     * Null rather than empty when the reply has no result. Each row is a static nested class, so
     * Jackson builds it without an outer instance.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** One dark-pool position; the position list turns it into a Position row. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResultBean {
        /** e.g. "00700.HK" */
        private String stockCode;
        private String stockName;
        /**
         * Both quantities arrive as text, such as "1000", and are kept unparsed.
         */
        private String sumQty;
        private String enableQty;
        /**
         * costPrice and stockPrice are text prices for the same stock code; any gain worked out
         * from them must parse both first.
         */
        private String costPrice;
        private String stockPrice;
        /**
         * marketValue and incomeBalance are amounts kept as text; they stay unparsed until display
         * or summing.
         */
        private String marketValue;
        private String incomeBalance;
        /** a fraction: 0.05 is 5% */
        private String incomePercent;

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

        public String getSumQty() {
            return sumQty;
        }

        public void setSumQty(String sumQty) {
            this.sumQty = sumQty;
        }

        public String getEnableQty() {
            return enableQty;
        }

        public void setEnableQty(String enableQty) {
            this.enableQty = enableQty;
        }

        public String getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public String getStockPrice() {
            return stockPrice;
        }

        public void setStockPrice(String stockPrice) {
            this.stockPrice = stockPrice;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getIncomeBalance() {
            return incomeBalance;
        }

        public void setIncomeBalance(String incomeBalance) {
            this.incomeBalance = incomeBalance;
        }

        /**
         * The value is a fraction, so a display multiplies it by 100: "0.125" becomes 12.5%.
         */
        public String getIncomePercent() {
            return incomePercent;
        }

        public void setIncomePercent(String incomePercent) {
            this.incomePercent = incomePercent;
        }

    }
}
