package com.wl.trade.quotation.repo.bean;

/**
 * An ETF's ten largest holdings, carried by EtfDetailInfoEvent. No caller reads a field of it yet.
 */
public class EtfDetailTopTenHoldBean {
    public EtfDetailTopTenHoldBean() {
    }
}
