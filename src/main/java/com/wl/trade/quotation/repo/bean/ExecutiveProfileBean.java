/*
 * A flat holder of one executive's name and two background texts, one per language; the two are
 * independent, so either may be null while the other is filled.
 */
package com.wl.trade.quotation.repo.bean;

/**
 * One executive's profile: name and background in English and Chinese.
 */
public class ExecutiveProfileBean {

    /**
     * Set separately from oldName, so the two can differ.
     */
    private String name;
    private String briefBackgroundEn;
    private String briefBackgroundCn;
    /** the name the profile was looked up under */
    private String oldName;

    public ExecutiveProfileBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBriefBackgroundEn() {
        return briefBackgroundEn;
    }

    public void setBriefBackgroundEn(String briefBackgroundEn) {
        this.briefBackgroundEn = briefBackgroundEn;
    }

    public String getBriefBackgroundCn() {
        return briefBackgroundCn;
    }

    public void setBriefBackgroundCn(String briefBackgroundCn) {
        this.briefBackgroundCn = briefBackgroundCn;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }
}
