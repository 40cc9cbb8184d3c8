/*
 * Binds one concept board from JSON with Jackson, the nested leading stock becoming a
 * LeadStockBean; unknown keys are skipped and absent ones stay null. Its shape mirrors
 * IndustryBean, with lab in place of indu.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A concept board ("lab"): its id, name and change percent, how many of its stocks rose, stayed flat
 * and fell, and its leading stock.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LabBean {
    private String labId;
    private String labName;
    /**
     * The change percent and the three counts are text, never parsed here, so callers parse them
     * and allow for null.
     */
    private String labChgPct;
    private String upNums;
    private String sameNums;
    private String downNums;
    /**
     * Null when the JSON carries no stk object, so check it before reading the leading stock.
     */
    private LeadStockBean stk;

    public String getLabId() {
        return labId;
    }

    public void setLabId(String labId) {
        this.labId = labId;
    }

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public String getLabChgPct() {
        return labChgPct;
    }

    public void setLabChgPct(String labChgPct) {
        this.labChgPct = labChgPct;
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
