package com.wl.trade.mine.model.bean;

/**
 * A stock's chip (cost) distribution on a date. No caller reads a field of it yet.
 */
public class ChipDistributionBean {
    public ChipDistributionBean() {
    }
}
