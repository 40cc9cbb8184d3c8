/*
 * Holds one index quote as five text fields parsed from camelCase JSON keys. It is Serializable,
 * so a row can be written whole through Java serialization.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * One market index quote in the index bar (MarketIndexBean.idxs): id, name and the quote as the
 * server's text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndexBean implements Serializable {
    private String assetId;
    private String stkName;
    private String price;
    /**
     * change and changePct stay text, so a sign test must parse them or check for a leading minus.
     * For example, "-12.30" and "-0.45" both parse as negative.
     */
    private String change;
    private String changePct;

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

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangePct() {
        return changePct;
    }

    public void setChangePct(String changePct) {
        this.changePct = changePct;
    }

}
