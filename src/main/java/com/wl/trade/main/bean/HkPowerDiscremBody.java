/*
 * Holds the two status values of the discount query reply.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the HK market data power discount query: the client's HK investor-identification
 * status (discremType, 0 not yet authorised) and accountFlag ("1" when the account has to authorise
 * it before trading HK stocks).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HkPowerDiscremBody {
    /**
     * A primitive int, so a reply without discremType leaves 0, the same value as the
     * not-yet-authorised state.
     */
    private int discremType;
    /**
     * Text, not an int like discremType, so tests on it have to compare strings such as "1".
     */
    private String accountFlag;

    public int getDiscremType() {
        return discremType;
    }

    public void setDiscremType(int discremType) {
        this.discremType = discremType;
    }

    public String getAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }
}
