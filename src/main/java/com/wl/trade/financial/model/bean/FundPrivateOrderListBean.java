/*
 * Response wrapper for a page of private fund orders: data holds one DataBean per order, each made
 * of plain strings with getters and setters. Three fields can hold the figure for a row, and which
 * one applies depends on orderType. A row must therefore choose the field by type rather than
 * always reading one of them.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of private fund orders.
 */
public class FundPrivateOrderListBean {

    /**
     * Null until set, so iterating requires a null check.
     */
    private List<DataBean> data;

    public FundPrivateOrderListBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One private fund order: orderType "1" subscription (subscribeAmount), "2" redemption
     * (redemptionShare), "3" bonus (amount); tips is the line shown under the name.
     */
    public static class DataBean {

        private String productName;
        /**
         * Display text from the server, shown as received.
         */
        private String tips;
        /**
         * Compared as text. With "2" the figure to show is redemptionShare, a number of units.
         * With "1" or "3" it is a money amount in currency.
         */
        private String orderType;
        private String subscribeAmount;
        private String redemptionShare;
        private String amount;
        private String currency;
        private String orderNo;

        public DataBean() {
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getSubscribeAmount() {
            return subscribeAmount;
        }

        public void setSubscribeAmount(String subscribeAmount) {
            this.subscribeAmount = subscribeAmount;
        }

        public String getRedemptionShare() {
            return redemptionShare;
        }

        public void setRedemptionShare(String redemptionShare) {
            this.redemptionShare = redemptionShare;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
