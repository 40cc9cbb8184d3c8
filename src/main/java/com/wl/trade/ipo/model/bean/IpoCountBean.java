/*
 * A plain data holder of three counts, each 0 until set because they are primitives.
 */
package com.wl.trade.ipo.model.bean;

/**
 * Today's IPO counts shown on the watch list: IPOs open for application, IPOs publishing their
 * allotment and IPOs starting to trade.
 */
public class IpoCountBean {

    /**
     * The count of IPOs open for application today.
     */
    private int applyCount;
    private int publishCount;
    /**
     * The count of IPOs starting to trade; 0 when there are none or it was never set.
     */
    private int tradeingCount;

    public IpoCountBean() {
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getPublishCount() {
        return publishCount;
    }

    public void setPublishCount(int publishCount) {
        this.publishCount = publishCount;
    }

    public int getTradeingCount() {
        return tradeingCount;
    }

    public void setTradeingCount(int tradeingCount) {
        this.tradeingCount = tradeingCount;
    }
}
