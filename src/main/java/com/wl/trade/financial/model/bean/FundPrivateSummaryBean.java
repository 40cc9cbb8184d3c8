/*
 * Response bean for the private fund summary with a getter and setter per field and no logic.
 * result holds one ResultBean per currency and stays null until set, and the figures in each entry
 * are strings that callers parse. Its two field names match those of FinancialPositionMainInfo,
 * which keeps the same kind of data in public fields.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * The private fund positions' totals, one entry per currency, and the number of orders still
 * being processed.
 */
public class FundPrivateSummaryBean {

    private List<ResultBean> result;
    /**
     * An int, so a response without it reads as 0, which cannot be told apart from no pending
     * orders.
     */
    private int tradingCount;

    public FundPrivateSummaryBean() {
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public int getTradingCount() {
        return tradingCount;
    }

    public void setTradingCount(int tradingCount) {
        this.tradingCount = tradingCount;
    }

    /**
     * The totals in one currency: market value and profit.
     */
    public static class ResultBean {

        /**
         * Currency code as text; callers find an entry by comparing this string exactly.
         */
        private String currency;
        /** market value of the positions in this currency */
        private String marketValue;
        /** profit of the positions in this currency */
        private String profit;

        public ResultBean() {
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
