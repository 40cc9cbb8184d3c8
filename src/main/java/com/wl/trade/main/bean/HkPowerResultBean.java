/*
 * Holds the single errorNo of the power check. Because it is a primitive, it reads 0 when the key
 * is absent, which is the same value as a successful check.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Result of the HK market data power check: errorNo 0 means the client has the power.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HkPowerResultBean {
    private int errorNo;

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

}
