package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * One page of public fund positions.
 */
public class FundPublicPosition {

    private List<Object> data;

    public FundPublicPosition() {
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
