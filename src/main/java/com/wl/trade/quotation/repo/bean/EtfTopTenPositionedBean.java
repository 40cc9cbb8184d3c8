/*
 * A legend row assembled for the chart: unlike EtfPositionedInfoBean, percent is a double ready
 * for arithmetic, and colorRes links the row to its bar.
 */
package com.wl.trade.quotation.repo.bean;

/**
 * One bar of an ETF's top-ten chart legend: the holding's name, its weight as a fraction, the
 * colour resource of its bar, and whether the row is a blank filler (gone).
 */
public class EtfTopTenPositionedBean {

    private String name;
    /**
     * A fraction, e.g. 0.25 for a quarter of the fund.
     */
    private double percent;
    private int colorRes;
    /**
     * Starts false, so a row is shown unless setGone(true) is called.
     */
    private boolean gone;

    public EtfTopTenPositionedBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public boolean isGone() {
        return gone;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }
}
