/*
 * Carries four fields of plain types. Because String and int serialize by default, the
 * Serializable bean can be put into fragment arguments without extra code.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Basic identity of the stock a chart page shows (id, name, precision type and security sub type);
 * passed to the chart fragments in their arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockBaseBean implements Serializable {
    private String assetId;
    private String stkName;
    /** price precision type, see StockTypeUtils.getStkType */
    private int stkType;
    /**
     * secSType is an int here, while PanelBean keeps secSType as text, so copying a panel's value
     * into this bean needs parsing.
     */
    private int secSType;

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

    public int getStkType() {
        return stkType;
    }

    public void setStkType(int stkType) {
        this.stkType = stkType;
    }

    public int getSecSType() {
        return secSType;
    }

    public void setSecSType(int secSType) {
        this.secSType = secSType;
    }

}
