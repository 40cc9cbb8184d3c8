/*
 * A plain data holder for a server page: a list of DataBean rows, each holding only the stock
 * name. The list and every name are null until their setters run.
 */
package com.wl.trade.ipo.model.bean;

import java.util.List;

/**
 * One page of the IPOs for which financing intentions are being collected.
 */
public class IntentionIpoInfoApiBean {

    private List<DataBean> data;

    public IntentionIpoInfoApiBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One IPO of the financing intention list.
     */
    public static class DataBean {

        /**
         * The only field of a row.
         */
        private String stockName;

        public DataBean() {
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }
    }
}
