/*
 * Wraps a list of position rows under one data field; the nested rows expose public string fields,
 * while the page itself uses a getter and setter.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of public fund positions.
 */
public class FundPublicPosition {

    /**
     * Null unless set, so an absent list is not the same as an empty one.
     */
    private List<DataBean> data;

    public FundPublicPosition() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One public fund position: the product, its currency, shares, market value and profit. */
    public static class DataBean {
        public String productId;
        public String productName;
        public String currency;
        public String holdShare;
        public String marketValue;
        public String profit;

        public DataBean() {
        }
    }
}
