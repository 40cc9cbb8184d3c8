/*
 * Flat bean of public text fields plus one flag. Both amount and share are present, and which one
 * means something depends on orderType.
 */
package com.wl.trade.financial.model.bean;

/**
 * The detail of one fund order as the order detail screen shows it: the fund, the kind of order
 * and its state, the amount (a subscription) or units (a redemption), the time, and whether the
 * order can still be cancelled.
 */
public class FinancialOrderDetailBean {
    public String orderNo;
    public String fundChName;
    public String orderType;
    public String orderTypeName;
    public String statusName;
    public String amount;
    public String share;
    public String currency;
    public String createTime;
    /**
     * A primitive, so it reads false when the answer leaves it out.
     */
    public boolean cancelable;

    public FinancialOrderDetailBean() {
    }
}
