/*
 * Binds one stock row with text quote values and an int security type; unknown keys are skipped.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One row of a stock list (constituents, related stocks): id, name, latest price, change percent,
 * trading status ("0" normal) and security type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StkBean {
    private String assetId;
    private String stkName;
    private String price;
    private String changePct;
    /**
     * status is text, unlike the int status of PanelBean, so test the normal case with
     * "0".equals(status), which is also false when status is null.
     */
    private String status;
    /**
     * secType defaults to 0 when the key is missing, so a missing type can't be told from type 0.
     */
    private int secType;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getStkName() {
        return stkName;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChangePct() {
        return changePct;
    }

    public void setChangePct(String changePct) {
        this.changePct = changePct;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

}
