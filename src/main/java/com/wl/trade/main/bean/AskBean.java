/*
 * Jackson binds one sell level of the book, from a reply or a push, and skips unknown properties.
 * All values stay text.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One ask (sell) level of the order book: price, quantity, the sign of its price against the previous
 * close ("+", "-"), the change of its quantity since the last push and the number of orders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AskBean {
    private String ask;
    private String askQty;
    /**
     * Compare sign with "+" or "-" as text; a null sign means the server did not send one.
     */
    private String sign;
    /**
     * change is text, so a reader must parse it before using it as a number.
     */
    private String change;
    private String num;

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getAskQty() {
        return askQty;
    }

    public void setAskQty(String askQty) {
        this.askQty = askQty;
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
