/*
 * Response wrapper for one page. data holds FundProfitRangeBean entries in the order received and
 * is null until set.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of the profit range list.
 */
public class FundProfitRangeResultBean {

    private List<FundProfitRangeBean> data;

    public FundProfitRangeResultBean() {
    }

    public List<FundProfitRangeBean> getData() {
        return data;
    }

    public void setData(List<FundProfitRangeBean> data) {
        this.data = data;
    }
}
