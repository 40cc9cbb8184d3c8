/*
 * Binds one industry board from JSON with Jackson, the nested leading stock becoming a
 * LeadStockBean; unknown keys are skipped and absent ones stay null.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An industry board: its code, name and change percent, how many of its stocks rose, stayed flat and
 * fell, and its leading stock.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndustryBean {
    private String induCode;
    private String induName;
    /**
     * Change percent and the three breadth counts are kept as text, unparsed, so a reader that
     * compares or adds them must parse each one and handle null.
     */
    private String induChgPct;
    private String upNums;
    private String sameNums;
    private String downNums;
    /**
     * Null when the JSON has no stk object, so readers of getStk must check before reading the
     * leading stock's id or name.
     */
    private LeadStockBean stk;

    public String getInduCode() {
        return induCode;
    }

    public void setInduCode(String induCode) {
        this.induCode = induCode;
    }

    public String getInduName() {
        return induName;
    }

    public void setInduName(String induName) {
        this.induName = induName;
    }

    public String getInduChgPct() {
        return induChgPct;
    }

    public void setInduChgPct(String induChgPct) {
        this.induChgPct = induChgPct;
    }

    public String getUpNums() {
        return upNums;
    }

    public void setUpNums(String upNums) {
        this.upNums = upNums;
    }

    public String getSameNums() {
        return sameNums;
    }

    public void setSameNums(String sameNums) {
        this.sameNums = sameNums;
    }

    public String getDownNums() {
        return downNums;
    }

    public void setDownNums(String downNums) {
        this.downNums = downNums;
    }

    public LeadStockBean getStk() {
        return stk;
    }

    public void setStk(LeadStockBean stk) {
        this.stk = stk;
    }

}
