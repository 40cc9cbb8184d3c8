/*
 * A plain data holder: the page is just a list of IpoInfoBean, null until setData runs.
 */
package com.wl.trade.ipo.model.bean;

import java.util.List;

/**
 * One page of IPOs.
 */
public class IpoInfoApiBean {

    private List<IpoInfoBean> data;

    public IpoInfoApiBean() {
    }

    public List<IpoInfoBean> getData() {
        return data;
    }

    public void setData(List<IpoInfoBean> data) {
        this.data = data;
    }
}
