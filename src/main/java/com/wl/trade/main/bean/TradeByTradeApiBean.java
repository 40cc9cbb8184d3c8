/*
 * Jackson wrapper for a batch of trades; a missing txs key leaves the list null, and the list
 * keeps the order of the JSON array.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A page (or a pushed batch) of tick-by-tick trades, oldest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TradeByTradeApiBean {
    private List<TradeByTradeBean> txs;

    public List<TradeByTradeBean> getTxs() {
        return txs;
    }

    public void setTxs(List<TradeByTradeBean> txs) {
        this.txs = txs;
    }

}
