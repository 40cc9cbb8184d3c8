package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One bid (buy) level of the order book: price, quantity, the sign of its price against the previous
 * close ("+", "-"), the change of its quantity since the last push and the number of orders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BidBean {
    private String bid;
    private String bidQty;
    private String sign;
    private String change;
    private String num;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBidQty() {
        return bidQty;
    }

    public void setBidQty(String bidQty) {
        this.bidQty = bidQty;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
