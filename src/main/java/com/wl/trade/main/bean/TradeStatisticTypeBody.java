/*
 * Jackson envelope whose data key holds the conditions; a reply without data leaves it null.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the trade statistics conditions request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeStatisticTypeBody {
    private TradeStatisticTypeBean data;

    public TradeStatisticTypeBean getData() {
        return data;
    }

    public void setData(TradeStatisticTypeBean data) {
        this.data = data;
    }

}
