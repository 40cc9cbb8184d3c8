/*
 * Groups the three parallel lists one K-line chart needs. The bean only holds them and checks
 * nothing, so whoever builds it must keep the lists the same length and order.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.qiniu.quotation.custumview.chartview.viewbeans.candle.CandleBean;
import com.qiniu.quotation.custumview.chartview.viewbeans.turnover.TurnoverBean;
import java.util.List;

/**
 * K-line data of one period ready for the chart: the candles (with their moving averages), the volume
 * bars and the time of each candle in milliseconds, all three in the same order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KQuotationParams {
    private List<CandleBean> candleLineBeanList;
    private List<TurnoverBean> turnoverList;
    /**
     * Index i here is the time of candle i and of volume bar i, e.g. timeMills.get(0) labels
     * candleLineBeanList.get(0). The elements are boxed Longs, so one can be null.
     */
    private List<Long> timeMills;

    public List<CandleBean> getCandleLineBeanList() {
        return candleLineBeanList;
    }

    public void setCandleLineBeanList(List<CandleBean> candleLineBeanList) {
        this.candleLineBeanList = candleLineBeanList;
    }

    public List<TurnoverBean> getTurnoverList() {
        return turnoverList;
    }

    public void setTurnoverList(List<TurnoverBean> turnoverList) {
        this.turnoverList = turnoverList;
    }

    public List<Long> getTimeMills() {
        return timeMills;
    }

    public void setTimeMills(List<Long> timeMills) {
        this.timeMills = timeMills;
    }

}
