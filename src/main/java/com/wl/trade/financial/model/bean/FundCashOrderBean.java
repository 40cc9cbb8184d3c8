/*
 * Mutable bean for one order with a getter and setter per field and no logic. Values stay as the
 * strings received, and amount is not parsed here.
 */
package com.wl.trade.financial.model.bean;

/**
 * A cash fund (cash treasure) order: type "1" purchase, "2" redemption, with its amount, currency,
 * result text and whether it can still be cancelled.
 */
public class FundCashOrderBean {

    private String orderNo;
    /**
     * Compared as text, so "1" and "2" must match exactly; a null or any other value fits neither
     * order type.
     */
    private String orderType;
    private String amount;
    private String currency;
    /**
     * Display text from the server, shown as is rather than derived from the other fields.
     */
    private String resultStatusDesc;
    /** true while the order can still be cancelled */
    private boolean cancelStatus;

    public FundCashOrderBean() {
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getResultStatusDesc() {
        return resultStatusDesc;
    }

    public void setResultStatusDesc(String resultStatusDesc) {
        this.resultStatusDesc = resultStatusDesc;
    }

    /**
     * Uses the getX form rather than isX for this boolean. A response without the value leaves it
     * false.
     */
    public boolean getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(boolean cancelStatus) {
        this.cancelStatus = cancelStatus;
    }
}
