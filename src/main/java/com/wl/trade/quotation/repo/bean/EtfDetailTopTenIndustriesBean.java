/*
 * Same single-list shape as the top-ten holdings bean, with industries as rows; items is null
 * until setItems is called, and each row is an EtfPositionedInfoBean.
 */
package com.wl.trade.quotation.repo.bean;

import java.util.List;

/**
 * An ETF's ten largest industries, carried by EtfDetailInfoEvent.
 */
public class EtfDetailTopTenIndustriesBean {
    /** The industries, largest share first. */
    private List<EtfPositionedInfoBean> items;

    public EtfDetailTopTenIndustriesBean() {
    }

    public List<EtfPositionedInfoBean> getItems() {
        return items;
    }

    public void setItems(List<EtfPositionedInfoBean> items) {
        this.items = items;
    }
}
