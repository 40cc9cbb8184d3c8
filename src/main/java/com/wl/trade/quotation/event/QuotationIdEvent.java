/*
 * Pairs an event id with an asset id, both fixed at construction and read through getters.
 */
package com.wl.trade.quotation.event;

public class QuotationIdEvent {

    private int eventId;
    private String assetId;

    public QuotationIdEvent(int eventId, String assetId) {
        this.eventId = eventId;
        this.assetId = assetId;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * 资产Id
     */
    public String getAssetId() {
        return assetId;
    }
}
