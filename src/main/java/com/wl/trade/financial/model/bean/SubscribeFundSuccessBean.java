/*
 * Declares no fields; only its type reaches FundApplyView.subscribeFundSuccess as the result.
 */
package com.wl.trade.financial.model.bean;

/**
 * The answer to a fund subscription (reserve, purchase or final payment). No caller reads a field
 * of it yet.
 */
public class SubscribeFundSuccessBean {
    public SubscribeFundSuccessBean() {
    }
}
