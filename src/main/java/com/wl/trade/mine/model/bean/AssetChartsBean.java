/*
 * Plain data holder for an answer whose result array becomes a list of ResultBean, each pairing a
 * date with that day's balance.
 */
package com.wl.trade.mine.model.bean;

import java.util.List;

/**
 * The account's asset history for the asset chart: one point per day.
 */
public class AssetChartsBean {

    /**
     * Null until setResult is called; getResult returns this list itself, not a copy.
     */
    private List<ResultBean> result;

    public AssetChartsBean() {
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * The account balance on one day; balance is a numeric string.
     */
    public static class ResultBean {

        private String balance;
        /**
         * Kept as the raw string, and no format is checked here; balance is likewise left for the
         * reader to parse.
         */
        private String initDate;

        public ResultBean() {
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getInitDate() {
            return initDate;
        }

        public void setInitDate(String initDate) {
            this.initDate = initDate;
        }
    }
}
