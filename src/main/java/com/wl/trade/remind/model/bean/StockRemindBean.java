/*
 * A mutable holder that the detail request fills and the save request sends back whole as the JSON
 * body. The settings screen keeps this one object and edits it in place, writing the frequency and
 * handing it to the condition adapter, before it is saved.
 */
package com.wl.trade.remind.model.bean;

import java.util.List;

/**
 * A stock's price alert settings with the stock's latest price and change, its security type and
 * how often the alert repeats.
 */
public class StockRemindBean {

    /**
     * Can be null in the detail answer; the settings screen then fills it from its launch extra,
     * so the saved body names the stock and its market can be read.
     */
    private String assetId;
    private String stkName;
    /**
     * Shown in the US price format when the asset id's market is US, and in the HK format for
     * every other market.
     */
    private String price;
    /**
     * Parsed as a number to choose the rise or fall colour, which is used for both price and
     * change, and shown with a sign.
     */
    private String changePct;
    private int secType;
    /**
     * The settings screen maps 0 to once, 1 to every day and 2 to always; any other value, such as
     * 5, is shown as once.
     */
    private int frequency;
    /**
     * Can be null; the settings screen treats null as no conditions and saves without checking
     * any.
     */
    private List<RemindItemBean> items;

    public StockRemindBean() {
    }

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

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public List<RemindItemBean> getItems() {
        return items;
    }

    public void setItems(List<RemindItemBean> items) {
        this.items = items;
    }
}
