/*
 * Holds one chart point's prices, moving averages, volume and time. From these it derives the
 * change, change rate and amplitude against a base: the previous close when one is set, otherwise
 * the open. A rate pushed through setChangePercent replaces the computed one for getChangeRate
 * only; getChangeValue and getAmplitude still work from the prices. Chart code reads and updates
 * entries through the ChartEntryBase getters and setters.
 */
package com.wl.trade.widget.stockChartViewAll.entity;

/**
 * A chart point with data: open/high/low/close, the 5/10/20/30 moving averages of a K-line
 * (0 for time-share points), volume, time, average price of a time-share point and index.
 * The previous close, used for the change values, is filled in by StockChartConfig when the
 * entries are set.
 */
public class KLineEntry implements ChartEntryBase {

    private float openPrice;
    private float highPrice;
    private float lowPrice;
    private float closePrice;
    private float ma5;
    private float ma10;
    private float ma20;
    private float ma30;
    private long volume;
    private long timestamp;
    /**
     * Boxed so a point can carry no average price; a null given to the constructor or setter is
     * stored and returned as it is.
     */
    private Float avgPrice;
    private int index;
    /**
     * Stays 0 until set, and base() reads 0 as unknown, so a real previous close of exactly 0 also
     * falls back to the open.
     */
    private float preClose;
    private float turnoverRate;
    /**
     * Null until setChangePercent runs; nothing in this class sets it back to null, so a pushed
     * rate stays for the life of the entry.
     */
    private Float changePercent;
    private int labelType;

    /**
     * Leaves preClose, turnoverRate and labelType at 0 and changePercent at null, so the change
     * values use the open as their base until a previous close is set.
     */
    public KLineEntry(float openPrice, float highPrice, float lowPrice, float closePrice,
                      float ma5, float ma10, float ma20, float ma30,
                      long volume, long timestamp, Float avgPrice, int index) {
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.closePrice = closePrice;
        this.ma5 = ma5;
        this.ma10 = ma10;
        this.ma20 = ma20;
        this.ma30 = ma30;
        this.volume = volume;
        this.timestamp = timestamp;
        this.avgPrice = avgPrice;
        this.index = index;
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
        return openPrice;
    }

    @Override
    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    @Override
    public float getClosePrice() {
        return closePrice;
    }

    @Override
    public void setClosePrice(float closePrice) {
        this.closePrice = closePrice;
    }

    @Override
    public float getHighPrice() {
        return highPrice;
    }

    @Override
    public void setHighPrice(float highPrice) {
        this.highPrice = highPrice;
    }

    @Override
    public float getLowPrice() {
        return lowPrice;
    }

    @Override
    public void setLowPrice(float lowPrice) {
        this.lowPrice = lowPrice;
    }

    @Override
    public long getVolume() {
        return volume;
    }

    @Override
    public void setVolume(long volume) {
        this.volume = volume;
    }

    @Override
    public Float getAvgPrice() {
        return avgPrice;
    }

    @Override
    public void setAvgPrice(Float avgPrice) {
        this.avgPrice = avgPrice;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public float getMa5() {
        return ma5;
    }

    public float getMa10() {
        return ma10;
    }

    public float getMa20() {
        return ma20;
    }

    public float getMa30() {
        return ma30;
    }

    /** Previous close; 0 until the chart config links the entry to the one before it. */
    @Override
    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    /** The previous close, or the open when none is known. */
    private float base() {
        // For example, preClose 10 and open 9.5 give 10, while preClose 0 and open 9.5 give 9.5.
        return preClose != 0f ? preClose : openPrice;
    }

    @Override
    public float getChangeValue() {
        // Close 10.5 against a base of 10 gives 0.5; with no previous close this is the move
        // within the point itself.
        return closePrice - base();
    }

    @Override
    public float getChangeRate() {
        if (changePercent != null) {
            return changePercent;
        }
        float base = base();
        // Close 10.5 with base 10 gives (10.5 - 10) / 10 * 100 = 5. A base of 0 needs both the
        // previous close and the open to be 0, and it returns 0 instead of dividing.
        return base == 0f ? 0f : (closePrice - base) / base * 100f;
    }

    @Override
    public float getAmplitude() {
        float base = base();
        // High 11 and low 9.8 against base 10 give 12; any pushed change rate is ignored here, and
        // a base of 0 returns 0.
        return base == 0f ? 0f : (highPrice - lowPrice) / base * 100f;
    }

    @Override
    public float getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(float turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    /** The change a quote push gave; getChangeRate returns it from then on. */
    @Override
    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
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
