package com.wl.trade.quotation.repo.bean;

/**
 * An ETF's ten largest industries, carried by EtfDetailInfoEvent. No caller reads a field of it
 * yet.
 */
public class EtfDetailTopTenIndustriesBean {
    public EtfDetailTopTenIndustriesBean() {
    }
}
