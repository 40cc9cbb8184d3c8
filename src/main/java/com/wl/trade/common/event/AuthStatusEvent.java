/*
 * Immutable pair of a step code and the verification type it concerns, fixed at construction.
 */
package com.wl.trade.common.event;

import com.wl.trade.mine.model.bean.CheckTypeBean;

/**
 * A step of the login verification: 1401 a verification contact (phone or mail, in the bean)
 * changed, 1402 the verification passed, 1403 it was left.
 */
public class AuthStatusEvent {

    private final int code;
    /**
     * Holds whatever the poster passed, null included; nothing checks the bean against the code.
     */
    private final CheckTypeBean bean;

    public AuthStatusEvent(int code, CheckTypeBean bean) {
        this.code = code;
        this.bean = bean;
    }

    public int getCode() {
        // Codes other than 1401 to 1403 are carried as they are, with no check.
        return code;
    }

    /** The same code; the trade login reads it under this name. */
    public int getType() {
        return code;
    }

    public CheckTypeBean getBean() {
        return bean;
    }
}
