/*
 * Carries a single final int result code, fixed at construction.
 */
package com.wl.trade.main.event;

public class ResultCode {
    private final int code;

    public ResultCode(int code){
        this.code = code;

    }

    public int getCode() {
        return code;
    }
}
