package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of cash fund products; callers only count the entries.
 */
public class FundCashListResult {

    private List<Object> data;

    public FundCashListResult() {
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
