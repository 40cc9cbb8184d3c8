package com.wl.trade.widget.stockChartViewAll.entity;

/**
 * One point of a stock chart: the prices, volume and time of one minute (time-share) or one
 * period (K-line). {@link EmptyChartEntry} fills the slots of a session that have no data yet.
 */
public interface ChartEntryBase {

    /** Time of the point in epoch milliseconds. */
    long getTimestamp();

    void setTimestamp(long timestamp);

    float getOpenPrice();

    void setOpenPrice(float openPrice);

    float getClosePrice();

    void setClosePrice(float closePrice);

    float getHighPrice();

    void setHighPrice(float highPrice);

    float getLowPrice();

    void setLowPrice(float lowPrice);

    long getVolume();

    void setVolume(long volume);

    /** Average price of a time-share point; null where there is none (K-line). */
    Float getAvgPrice();

    void setAvgPrice(Float avgPrice);

    /** Position of the point in the chart's entry list. */
    int getIndex();

    void setIndex(int index);

    /** Close minus the previous close. */
    float getChangeValue();

    /** Change against the previous close, in percent. */
    float getChangeRate();

    /** (high - low) against the previous close, in percent. */
    float getAmplitude();

    /** Turnover rate in percent. */
    float getTurnoverRate();
}
