/*
 * A one-field holder for the list answer; nothing initialises subscribeList, so it stays null
 * unless it is set or filled, and readers check it before iterating.
 */
package com.wl.trade.remind.model.bean;

import java.util.List;

/**
 * All stocks the user has price alerts for.
 */
public class StockRemindListBean {

    private List<StockRemindBean> subscribeList;

    public StockRemindListBean() {
    }

    public List<StockRemindBean> getSubscribeList() {
        return subscribeList;
    }

    public void setSubscribeList(List<StockRemindBean> subscribeList) {
        this.subscribeList = subscribeList;
    }
}
