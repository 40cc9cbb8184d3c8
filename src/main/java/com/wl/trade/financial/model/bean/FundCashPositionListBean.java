/*
 * Response wrapper holding the position list. data is null until set, and each element is a
 * FundCashPositionListDataBean.
 */
package com.wl.trade.financial.model.bean;

import java.util.List;

/**
 * The cash fund positions.
 */
public class FundCashPositionListBean {

    private List<FundCashPositionListDataBean> data;

    public FundCashPositionListBean() {
    }

    public List<FundCashPositionListDataBean> getData() {
        return data;
    }

    public void setData(List<FundCashPositionListDataBean> data) {
        this.data = data;
    }
}
