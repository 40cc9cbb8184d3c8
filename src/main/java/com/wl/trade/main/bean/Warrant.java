/*
 * Jackson holder for one warrant row, filled through its setters with unknown keys skipped; every
 * value stays as the server's text.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One row of a warrant list: id, name, latest price, change percent and turnover.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Warrant {
    private String warrantId;
    private String warrantName;
    /**
     * Price and change percent are text, so they show the server's formatting and have to be
     * parsed before any arithmetic.
     */
    private String warrantPrice;
    private String warrantChgPct;
    /**
     * Text too, so sorting rows by turnover needs a numeric parse, since text order puts 10 before
     * 9.
     */
    private String totalTurnover;

    public String getWarrantId() {
        return warrantId;
    }

    public void setWarrantId(String warrantId) {
        this.warrantId = warrantId;
    }

    public String getWarrantName() {
        return warrantName;
    }

    public void setWarrantName(String warrantName) {
        this.warrantName = warrantName;
    }

    public String getWarrantPrice() {
        return warrantPrice;
    }

    public void setWarrantPrice(String warrantPrice) {
        this.warrantPrice = warrantPrice;
    }

    public String getWarrantChgPct() {
        return warrantChgPct;
    }

    public void setWarrantChgPct(String warrantChgPct) {
        this.warrantChgPct = warrantChgPct;
    }

    public String getTotalTurnover() {
        return totalTurnover;
    }

    public void setTotalTurnover(String totalTurnover) {
        this.totalTurnover = totalTurnover;
    }

}
