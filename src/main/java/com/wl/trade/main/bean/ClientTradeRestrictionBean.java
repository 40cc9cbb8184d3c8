/*
 * Jackson fills the status and the reason from the reply and skips other properties.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The client's trading permission: restrictionStatus 1 means the client may trade; any other value
 * comes with desc, the reason shown to the client (and the compliance dialog).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientTradeRestrictionBean {
    /**
     * A reply without restrictionStatus leaves 0, which is not 1, so the client counts as
     * restricted, and desc may be null.
     */
    private int restrictionStatus;
    private String desc;

    public int getRestrictionStatus() {
        return restrictionStatus;
    }

    public void setRestrictionStatus(int restrictionStatus) {
        this.restrictionStatus = restrictionStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
