package com.wl.trade.financial.model.bean;

/**
 * The answer to a cash fund (cash treasure) purchase. No caller reads a field of it yet.
 */
public class BuyFundCashResult {
    public BuyFundCashResult() {
    }
}
