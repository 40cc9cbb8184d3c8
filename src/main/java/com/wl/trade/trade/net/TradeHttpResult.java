/*
 * A plain mutable reply holder: callers check getCode() for 0 before trusting getData(), and T is
 * chosen by each request's reply type.
 */
package com.wl.trade.trade.net;

/**
 * Envelope of the trade server's replies: code 0 on success, else the server's error code and
 * message; the payload under data.
 */
public class TradeHttpResult<T> {

    /** -1 until the body sets it, so a reply without a code never reads as success. */
    private int code = -1;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
