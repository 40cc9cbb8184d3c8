/*
 * Jackson holder for the login reply; token is null when the key is absent, so callers check it
 * before storing or sending it.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the trade login (trade password check): the trade token later requests carry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeLoginBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
