/*
 * Response wrapper for a page of orders; data stays null until set, so callers must check it
 * before iterating.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of cash fund orders.
 */
public class FundCashOrderRecordResult {

    private List<FundCashOrderBean> data;

    public FundCashOrderRecordResult() {
    }

    public List<FundCashOrderBean> getData() {
        return data;
    }

    public void setData(List<FundCashOrderBean> data) {
        this.data = data;
    }
}
