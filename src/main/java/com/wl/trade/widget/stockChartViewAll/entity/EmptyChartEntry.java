/*
 * Placeholder entry that keeps only its timestamp, index and label type. Every price, volume and
 * change reads 0, the average reads null, and their setters discard the value. Charts spot it by
 * type through isPlaceholder, not by its zeros, and IndicatorChart turns its close into NaN.
 */
package com.wl.trade.widget.stockChartViewAll.entity;

/**
 * Placeholder for a slot of the session that has no data yet (the minutes still to come of a
 * time-share day). It keeps the time axis at its full length; the charts draw nothing for it and
 * leave it out of their value ranges.
 */
public class EmptyChartEntry implements ChartEntryBase {

    private long timestamp;
    private int index;
    /**
     * The label type is stored, unlike the other optional fields, so a placeholder can carry the
     * new-day mark 2.
     */
    private int labelType;

    /**
     * All three stored fields start at 0 until set.
     */
    public EmptyChartEntry() {
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public float getOpenPrice() {
        return 0f;
    }

    /** A placeholder holds no price; the value is dropped. */
    @Override
    public void setOpenPrice(float openPrice) {
    }

    @Override
    public float getClosePrice() {
        return 0f;
    }

    @Override
    public void setClosePrice(float closePrice) {
    }

    @Override
    public float getHighPrice() {
        return 0f;
    }

    @Override
    public void setHighPrice(float highPrice) {
    }

    @Override
    public float getLowPrice() {
        return 0f;
    }

    @Override
    public void setLowPrice(float lowPrice) {
    }

    @Override
    public long getVolume() {
        return 0L;
    }

    /**
     * Dropping the volume keeps getVolume at 0, so the default getTurnover gives 0 * 0 = 0.
     */
    @Override
    public void setVolume(long volume) {
    }

    @Override
    public Float getAvgPrice() {
        // null marks that there is no average, as the interface allows.
        return null;
    }

    @Override
    public void setAvgPrice(Float avgPrice) {
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public float getChangeValue() {
        return 0f;
    }

    @Override
    public float getChangeRate() {
        return 0f;
    }

    @Override
    public float getAmplitude() {
        return 0f;
    }

    @Override
    public float getTurnoverRate() {
        return 0f;
    }

    @Override
    public int getLabelType() {
        return labelType;
    }

    @Override
    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }
}
