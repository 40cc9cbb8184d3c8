/*
 * A mutable holder for one alert condition, filled as an element of StockRemindBean's items and
 * sent back inside it on save; the settings screen reads its status, value and desc.
 */
package com.wl.trade.remind.model.bean;

/**
 * One price alert condition of a stock: condition code (2 price, 10 change percent, …), its
 * description, the threshold value the user typed and status 1 when it is switched on.
 */
public class RemindItemBean {

    private String assetId;
    /**
     * The condition code is kept as the server sends it; nothing here checks it against the known
     * codes.
     */
    private int condition;
    private String desc;
    /**
     * Kept as the typed text; before saving, the settings screen trims it and refuses an empty
     * result only when status is 1.
     */
    private String value;
    /**
     * A new item has status 0, which the settings screen never treats as switched on; only exactly
     * 1 counts.
     */
    private int status;

    public RemindItemBean() {
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
