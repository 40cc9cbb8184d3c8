/*
 * Has no fields, so parsing any answer into it keeps nothing.
 */
package com.wl.trade.trade.model.bean;

/**
 * The margin repayment information of an account. No caller reads a field of it yet.
 */
public class RepaymentInfoResult {
    public RepaymentInfoResult() {
    }
}
