/*
 * Jackson holder for today's flow figures; every value stays text so the screen shows the server's
 * formatting, and a chart drawn from them has to parse them itself.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Today's capital flow of an asset: main (large) and retail money in and out, as amounts and as
 * percentages of the whole, all as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TodayCapitalFlowBean {
    /**
     * Inflow and outflow are separate fields, so a net figure is inflow minus outflow after
     * parsing, e.g. 120 in and 80 out gives 40.
     */
    private String mainInflow;
    private String mainOutflow;
    private String retailInflow;
    private String retailOutflow;
    /**
     * The percents pair with the amounts one for one; nothing here makes the four add up to 100,
     * so a chart built from them should not assume they do.
     */
    private String mainInflowPercent;
    private String mainOutflowPercent;
    private String retailInflowPercent;
    private String retailOutflowPercent;

    public String getMainInflow() {
        return mainInflow;
    }

    public void setMainInflow(String mainInflow) {
        this.mainInflow = mainInflow;
    }

    public String getMainOutflow() {
        return mainOutflow;
    }

    public void setMainOutflow(String mainOutflow) {
        this.mainOutflow = mainOutflow;
    }

    public String getRetailInflow() {
        return retailInflow;
    }

    public void setRetailInflow(String retailInflow) {
        this.retailInflow = retailInflow;
    }

    public String getRetailOutflow() {
        return retailOutflow;
    }

    public void setRetailOutflow(String retailOutflow) {
        this.retailOutflow = retailOutflow;
    }

    public String getMainInflowPercent() {
        return mainInflowPercent;
    }

    public void setMainInflowPercent(String mainInflowPercent) {
        this.mainInflowPercent = mainInflowPercent;
    }

    public String getMainOutflowPercent() {
        return mainOutflowPercent;
    }

    public void setMainOutflowPercent(String mainOutflowPercent) {
        this.mainOutflowPercent = mainOutflowPercent;
    }

    public String getRetailInflowPercent() {
        return retailInflowPercent;
    }

    public void setRetailInflowPercent(String retailInflowPercent) {
        this.retailInflowPercent = retailInflowPercent;
    }

    public String getRetailOutflowPercent() {
        return retailOutflowPercent;
    }

    public void setRetailOutflowPercent(String retailOutflowPercent) {
        this.retailOutflowPercent = retailOutflowPercent;
    }

}
