/*
 * Empty response type with no fields and only a no-argument constructor.
 */
package com.wl.trade.financial.model.bean;

/**
 * The order the server returns after a public fund subscription, redemption or dividend change.
 * No caller reads a field of it yet.
 */
public class FundApplyOrder {
    public FundApplyOrder() {
    }
}
