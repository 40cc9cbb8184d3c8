/*
 * Has no fields, so an error body read into it gives nothing to look at; fields must be added
 * before any can be read.
 */
package com.wl.trade.financial.model.bean;

/**
 * The order the server sends back in the error body of a subscription it refused (code 100003,
 * balance not enough). No caller reads a field of it yet.
 */
public class FinancialBasicOrder {
    public FinancialBasicOrder() {
    }
}
