/*
 * Carries the list of trades that FundPublicOrderView.showData receives; each trade is a row of
 * private fields with getters and setters, and its orderNo is what a cancel passes back.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of a public fund position's trades.
 */
public class FundPublicPositionTradeBean {

    /**
     * Null unless setData is called, so a page without a data array has no list at all.
     */
    private List<DataBean> data;

    public FundPublicPositionTradeBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One trade: orderType picks which value is shown (subscribeAmount, redemptionShare, amount or
     * units); cancelStatus is true while it can be cancelled, by its orderNo.
     */
    public static class DataBean {

        private String productName;
        private String tips;
        private String orderType;
        /**
         * A primitive boolean, so a trade whose payload lacks this value defaults to false and
         * counts as not cancellable.
         */
        private boolean cancelStatus;
        /**
         * Of these four value fields only the one matching orderType is meant to be read; the
         * others may stay null, so a display picks by orderType rather than by which field happens
         * to be filled.
         */
        private String subscribeAmount;
        private String redemptionShare;
        private String amount;
        private String units;
        private String currency;
        private String orderNo;

        public DataBean() {
        }

        /** The order's number, which a cancel names. */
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

        /**
         * The getter takes the is prefix because the field is a primitive boolean.
         */
        public boolean isCancelStatus() {
            return cancelStatus;
        }

        public void setCancelStatus(boolean cancelStatus) {
            this.cancelStatus = cancelStatus;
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

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
