package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * The private fund positions' totals, one entry per currency, and the number of orders still
 * being processed.
 */
public class FundPrivateSummaryBean {

    private List<ResultBean> result;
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
     * The totals in one currency.
     */
    public static class ResultBean {

        private String currency;

        public ResultBean() {
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
