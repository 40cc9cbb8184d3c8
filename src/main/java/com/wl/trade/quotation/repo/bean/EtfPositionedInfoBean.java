/*
 * Name and weight held as text; the same row type serves holdings pages and both top-ten lists.
 */
package com.wl.trade.quotation.repo.bean;

/**
 * One holding of an ETF: its name and its weight as a fraction ("0.1234" is 12.34 %).
 */
public class EtfPositionedInfoBean {

    private String name;
    /**
     * A fraction: "0.05" shows as 5 %.
     */
    private String percent;

    public EtfPositionedInfoBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
