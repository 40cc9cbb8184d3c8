/*
 * Jackson fills optionalStatus from the reply. A reply without it leaves 0, which reads as not
 * followed, since only 1 means followed.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Whether the user follows (has in a watch list) a stock: optionalStatus 1 means followed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttentionStatusBean {
    private int optionalStatus;

    public int getOptionalStatus() {
        return optionalStatus;
    }

    public void setOptionalStatus(int optionalStatus) {
        this.optionalStatus = optionalStatus;
    }

}
