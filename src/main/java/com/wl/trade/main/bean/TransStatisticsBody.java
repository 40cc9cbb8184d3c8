package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the trade statistics overview request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransStatisticsBody {
    private TransStatisticsBean data;

    public TransStatisticsBean getData() {
        return data;
    }

    public void setData(TransStatisticsBean data) {
        this.data = data;
    }

}
