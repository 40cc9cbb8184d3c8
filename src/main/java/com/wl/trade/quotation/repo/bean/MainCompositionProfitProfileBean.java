/*
 * Has no fields, so a response mapped onto it keeps no data.
 */
package com.wl.trade.quotation.repo.bean;

/**
 * A company's profit profile by segment. No caller reads a field of it yet.
 */
public class MainCompositionProfitProfileBean {
    public MainCompositionProfitProfileBean() {
    }
}
