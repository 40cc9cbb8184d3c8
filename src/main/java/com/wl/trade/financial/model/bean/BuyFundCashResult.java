/*
 * Single-field bean; orderNo stays null when the answer leaves it out, so the buy screen has
 * nothing to open.
 */
package com.wl.trade.financial.model.bean;

/**
 * The answer to a cash fund (cash treasure) purchase: the number of the order it made, which the
 * buy screen opens.
 */
public class BuyFundCashResult {
    private String orderNo;

    public BuyFundCashResult() {
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
