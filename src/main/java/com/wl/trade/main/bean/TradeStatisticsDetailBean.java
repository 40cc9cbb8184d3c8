/*
 * Jackson holder for one statistics reply; both the level list and the largest level come from the
 * same reply, and an absent key leaves its field null.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Trade statistics by price: the price levels, and the level with the largest share (its totalPercent
 * scales the bars).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeStatisticsDetailBean {
    private List<TradeStatisticsListBean> list;
    /**
     * A separate object rather than an index into list, so it need not be the same instance as any
     * list entry; its totalPercent is text and has to be parsed before it can scale anything.
     */
    private TradeStatisticsListBean maximumPercent;

    public List<TradeStatisticsListBean> getList() {
        return list;
    }

    public void setList(List<TradeStatisticsListBean> list) {
        this.list = list;
    }

    public TradeStatisticsListBean getMaximumPercent() {
        return maximumPercent;
    }

    public void setMaximumPercent(TradeStatisticsListBean maximumPercent) {
        this.maximumPercent = maximumPercent;
    }

}
