/*
 * A page holder whose items are EtfPositionedInfoBean rows and whose skip is an int offset.
 */
package com.wl.trade.quotation.repo.bean;

import java.util.List;

/**
 * One page of an ETF's holdings; skip is the offset the next page starts at.
 */
public class EtfPositionedListBean {

    private List<EtfPositionedInfoBean> items;
    /**
     * An int, so it reads 0 until set.
     */
    private int skip;

    public EtfPositionedListBean() {
    }

    public List<EtfPositionedInfoBean> getItems() {
        return items;
    }

    public void setItems(List<EtfPositionedInfoBean> items) {
        this.items = items;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}
