/*
 * Declares no fields, so a parsed payload leaves nothing on it.
 */
package com.wl.trade.financial.model.bean;

/**
 * A public fund's net value curve over a date range. No caller reads a field of it yet.
 */
public class FundPublicWorthResultBean {
    public FundPublicWorthResultBean() {
    }
}
