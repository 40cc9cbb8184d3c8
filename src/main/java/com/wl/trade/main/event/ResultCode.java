package com.wl.trade.main.event;

/**
 * Event type whose constructor takes a result code.
 */
public class ResultCode {
    public ResultCode(int code){

    }
}
