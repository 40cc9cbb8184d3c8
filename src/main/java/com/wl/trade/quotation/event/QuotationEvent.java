/*
 * Event carrying an id plus, depending on the constructor used, either a boolean or an asset id
 * with a warrant entrust-notice bean; only the id has a getter.
 */
package com.wl.trade.quotation.event;

import com.wl.trade.main.bean.WarrantEntrustNoticeBean;

public class QuotationEvent {

    private int chartFlag;

    private int eventId;

    private boolean booleanValue;

    private String assetId;

    private WarrantEntrustNoticeBean entrustNoticeBean;

    public QuotationEvent(int eventId, boolean booleanValue) {
        this.eventId = eventId;
        this.booleanValue = booleanValue;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * Fields the chosen constructor left unset print as defaults, for example assetId='null' and
     * booleanValue=false.
     */
    @Override
    public String toString() {
        return "QuotationEvent{" +
                "chartFlag=" + chartFlag +
                ", eventId=" + eventId +
                ", booleanValue=" + booleanValue +
                ", assetId='" + assetId + '\'' +
                ", entrustNoticeBean=" + entrustNoticeBean +
                '}';
    }

    public QuotationEvent(int yxEvent, String assetId, WarrantEntrustNoticeBean bean) {
        this.eventId = yxEvent;
        this.assetId = assetId;
        this.entrustNoticeBean = bean;
    }


}
