/*
 * Holds the benchmark's display name once and the daily points as a list. The list keeps the order
 * of the JSON array, and nothing here sorts it.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Reply of the profit history request: the name of the benchmark index and the days, oldest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryProfitBody {
    private String bchAssetName;
    private List<HistoryProfit> data;

    public String getBchAssetName() {
        return bchAssetName;
    }

    public void setBchAssetName(String bchAssetName) {
        this.bchAssetName = bchAssetName;
    }

    public List<HistoryProfit> getData() {
        return data;
    }

    public void setData(List<HistoryProfit> data) {
        this.data = data;
    }

}
