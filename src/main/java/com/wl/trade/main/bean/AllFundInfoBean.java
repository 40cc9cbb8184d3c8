/*
 * Jackson fills asset from the reply and skips other properties. The value stays text, so a reader
 * must parse it before any arithmetic.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The client's summed fund information; the order screen reads the total asset value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllFundInfoBean {
    private String asset;

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

}
