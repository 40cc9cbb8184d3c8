/*
 * Holds no fields; it has only a no-argument constructor.
 */
package com.wl.trade.mine.model.bean;

/**
 * The account amount answer shown by AccountAmountView. No caller reads a field of it yet.
 */
public class AccountAmountResult {
    public AccountAmountResult() {
    }
}
