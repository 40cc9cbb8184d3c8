/*
 * Jackson envelope; the statistics sit under the data key, which is null when the reply omits it.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the trade details request: the statistics by price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeStatisticsDetailBody {
    private TradeStatisticsDetailBean data;

    public TradeStatisticsDetailBean getData() {
        return data;
    }

    public void setData(TradeStatisticsDetailBean data) {
        this.data = data;
    }

}
