/*
 * Mutable holder of one bar's volume and rise flag, filled by the two-argument constructor or the
 * setters. The no-argument constructor leaves the volume at 0 and rise false.
 */
package com.qiniu.quotation.custumview.chartview.viewbeans.turnover;

/**
 * One volume (turnover) bar of a chart: the traded volume of a period and whether the price rose
 * in that period (which colours the bar).
 */
public class TurnoverBean {

    private double volume;
    private boolean rise;

    public TurnoverBean() {
    }

    public TurnoverBean(double volume, boolean rise) {
        this.volume = volume;
        this.rise = rise;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    /** The traded volume, as {@link #getVolume()}. */
    public double turnover() {
        return volume;
    }

    public boolean isRise() {
        return rise;
    }

    public void setRise(boolean rise) {
        this.rise = rise;
    }
}
