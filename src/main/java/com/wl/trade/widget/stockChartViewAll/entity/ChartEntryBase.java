/*
 * Contract for one data point. Implementations supply the time, prices, volume, index and change
 * figures. Default methods add optional fields, which are dropped unless overridden, and a second
 * set of names that forward to the first. Through the defaults, both names read and write the same
 * values, so setOpen is setOpenPrice.
 */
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

    /**
     * Takes null for a point with no average.
     */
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

    /** Previous close; 0 where none is known. */
    default float getPreClose() {
        return 0f;
    }

    /**
     * Sets the change in percent a quote push gives for the point, in place of the worked-out
     * one; points that keep no such value drop it.
     */
    default void setChangePercent(float changePercent) {
    }

    /**
     * Marks the point: 2 = first point of a new day, where the five-day time bar puts a date;
     * 0 = none. Points that keep no mark give 0.
     */
    default int getLabelType() {
        return 0;
    }

    /**
     * The default drops the mark, so getLabelType keeps returning 0 unless both are overridden.
     */
    default void setLabelType(int labelType) {
    }

    // ---- the names the chart module reads (same values as the members above)

    default long getTime() {
        return getTimestamp();
    }

    default float getOpen() {
        return getOpenPrice();
    }

    default void setOpen(float open) {
        setOpenPrice(open);
    }

    default float getHigh() {
        return getHighPrice();
    }

    default void setHigh(float high) {
        setHighPrice(high);
    }

    default float getLow() {
        return getLowPrice();
    }

    default void setLow(float low) {
        setLowPrice(low);
    }

    default float getClose() {
        return getClosePrice();
    }

    default void setClose(float close) {
        setClosePrice(close);
    }

    /** Latest price of the point: its close. */
    default float getPrice() {
        return getClosePrice();
    }

    default Float getAveragePrice() {
        return getAvgPrice();
    }

    default float getChangeAmount() {
        return getChangeValue();
    }

    default float getChangePercent() {
        // The default setChangePercent stores nothing, so this keeps returning the worked-out rate
        // unless an implementation overrides both.
        return getChangeRate();
    }

    /** Turnover of the point, worked out as volume times close (the quotes give no amount per point). */
    default double getTurnover() {
        // Casting the close to double makes the product a double. Without it, long times float is
        // a float, and a volume of 123456789 at 10.5 would keep only 24 bits of precision.
        return getVolume() * (double) getClosePrice();
    }
}
