/*
 * Response wrapper in which data holds one DataBean per cash fund product. Each DataBean is three
 * plain strings with getters and setters and no logic. data is null until set, so counting or
 * iterating must allow for that.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of cash fund products: FundCashConfigLoader only counts them, the buy screen takes a
 * product's id, name and currency.
 */
public class FundCashListResult {

    private List<DataBean> data;

    public FundCashListResult() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One cash fund product. */
    public static class DataBean {
        /**
         * The server's identifier for the product, kept as text and never parsed here.
         */
        private String productId;
        private String productName;
        private String currency;

        public DataBean() {
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Currency code as text; callers compare it as a string when matching it against other
         * beans.
         */
        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
