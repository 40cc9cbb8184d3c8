/*
 * Empty response type that carries no data and has only a no-argument constructor.
 */
package com.wl.trade.financial.model.bean;

/**
 * The order the server returns after a private fund redemption. No caller reads a field of it yet.
 */
public class FinancialRedeemOrder {
    public FinancialRedeemOrder() {
    }
}
