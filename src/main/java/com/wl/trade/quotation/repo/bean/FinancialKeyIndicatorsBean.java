/*
 * A two-level holder: one currency for the whole response and a data list with one DataBean per
 * period. Every indicator is text, so readers parse each one themselves, and a value the response
 * omits stays null.
 */
package com.wl.trade.quotation.repo.bean;

import java.util.List;

/**
 * A company's key financial indicators, one entry per report period (newest first, as the
 * finance tab asks with sort "desc"). Amounts are in the report's currency; margins and returns
 * are in percent.
 */
public class FinancialKeyIndicatorsBean {
    /**
     * Applies to every period in data; the periods carry no currency of their own.
     */
    private String currency;
    /**
     * Null until set; order is kept as received.
     */
    private List<DataBean> data;

    public FinancialKeyIndicatorsBean() {
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The indicators of one report period, labelled by the period's end date.
     */
    public static class DataBean {
        private String endDate;
        /**
         * Amounts such as this and netProfit are in currency and are not scaled here.
         */
        private String operatingIncome;
        private String netProfit;
        private String eps;
        private String bps;
        /**
         * Percent, not a fraction as in EtfPositionedInfoBean: "25.3" means 25.3 %.
         */
        private String grossMargin;
        /**
         * Also percent, held as sent; nothing here recomputes it from netProfit and
         * operatingIncome.
         */
        private String netMargin;
        private String roe;
        /**
         * Text like the others; nothing here checks its range.
         */
        private String debtRatio;

        public DataBean() {
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getOperatingIncome() {
            return operatingIncome;
        }

        public void setOperatingIncome(String operatingIncome) {
            this.operatingIncome = operatingIncome;
        }

        public String getNetProfit() {
            return netProfit;
        }

        public void setNetProfit(String netProfit) {
            this.netProfit = netProfit;
        }

        public String getEps() {
            return eps;
        }

        public void setEps(String eps) {
            this.eps = eps;
        }

        public String getBps() {
            return bps;
        }

        public void setBps(String bps) {
            this.bps = bps;
        }

        public String getGrossMargin() {
            return grossMargin;
        }

        public void setGrossMargin(String grossMargin) {
            this.grossMargin = grossMargin;
        }

        public String getNetMargin() {
            return netMargin;
        }

        public void setNetMargin(String netMargin) {
            this.netMargin = netMargin;
        }

        public String getRoe() {
            return roe;
        }

        public void setRoe(String roe) {
            this.roe = roe;
        }

        public String getDebtRatio() {
            return debtRatio;
        }

        public void setDebtRatio(String debtRatio) {
            this.debtRatio = debtRatio;
        }
    }
}
