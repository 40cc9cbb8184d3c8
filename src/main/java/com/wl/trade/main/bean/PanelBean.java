/*
 * Jackson reads the server fields through the setters and skips unknown ones, while the five
 * JsonIgnore fields never take part in JSON and are set only by client code. Prices, changes and
 * volumes stay the server's text, so callers parse them before comparing. data carries the raw
 * time-share points from which fenShiTime is built, the two queue lists are read from the reply as
 * well, and oldPrice, animatorFlag and animator hold the flash state of one row.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.github.florent37.viewanimator.ViewAnimator;
import com.wl.trade.widget.linkchart.data.LinkChartData;
import java.util.List;

/**
 * Quote panel of one asset as the quotation server sends it (prices are kept as the server's text).
 * The last fields are client state: the time-share chart built from data, the cache flag and the
 * price-flash animation of the watch list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PanelBean {
    /**
     * assetId identifies the asset. name and stkName are separate properties, both kept as sent;
     * nothing here picks one over the other.
     */
    private String assetId;
    private String name;
    private String stkName;
    private String stype;
    private String secSType;
    /**
     * assetType, status and sessionStatus are ints, so a missing key reads as 0; for
     * sessionStatus, 0 is none of the listed states.
     */
    private int assetType;
    private int status;
    /** 1 trading, -1 pre-market, -2 after-hours (US) */
    private int sessionStatus;
    /**
     * subStatus and isTradeDay are text rather than numbers or booleans, so test them by string
     * equality, which is also false for null.
     */
    private String subStatus;
    private String isTradeDay;
    /**
     * Quote values are text as sent. Parse them with BigDecimal or Double before arithmetic, and
     * guard against null, because a missing key is not replaced by any default.
     */
    private String price;
    private String change;
    private String changePct;
    private String high;
    private String low;
    private String open;
    private String prevClose;
    private String volume;
    private String turnOver;
    private String pe;
    /**
     * lotSize and stepType are text like the prices and must be parsed before any numeric use.
     */
    private String lotSize;
    private String stepType;
    private String ts;
    /**
     * targetAssetId, lastTransactionDate and putstrikePrice are plain optional text that stays
     * null when absent.
     */
    private String targetAssetId;
    private String lastTransactionDate;
    private String putstrikePrice;
    /**
     * The before and after triples have the same shape as price, change and changePct and are kept
     * as text in the same way.
     */
    private String beforePrice;
    private String beforeChange;
    private String beforeChangePct;
    private String afterPrice;
    private String afterChange;
    private String afterChangePct;
    /** time-share points [time, price, ...] */
    private List<List<Double>> data;
    /**
     * fenShiTime is null until client code builds it. JsonIgnore on both the field and the getter
     * keeps the whole property out of Jackson, so the unannotated setter is not used for JSON
     * either.
     */
    @JsonIgnore
    private transient LinkChartData fenShiTime;
    /**
     * fromCache is false on every freshly parsed panel; only a call to setFromCache marks it.
     */
    @JsonIgnore
    private transient boolean fromCache;
    /**
     * oldPrice is text like price. It is never filled from JSON, so it stays null until client
     * code sets it.
     */
    @JsonIgnore
    private transient String oldPrice;
    /**
     * The getter is named getAnimatorFlag rather than isAnimatorFlag; Jackson accepts either form
     * for a boolean, and JsonIgnore still removes the property.
     */
    @JsonIgnore
    private transient boolean animatorFlag;
    /**
     * Holds one ViewAnimator per panel in memory only; with JsonIgnore it is never read from or
     * written to JSON.
     */
    @JsonIgnore
    private transient ViewAnimator animator;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStkName() {
        return stkName;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getSecSType() {
        return secSType;
    }

    public void setSecSType(String secSType) {
        this.secSType = secSType;
    }

    public int getAssetType() {
        return assetType;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getIsTradeDay() {
        return isTradeDay;
    }

    public void setIsTradeDay(String isTradeDay) {
        this.isTradeDay = isTradeDay;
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

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getPrevClose() {
        return prevClose;
    }

    public void setPrevClose(String prevClose) {
        this.prevClose = prevClose;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTurnOver() {
        return turnOver;
    }

    public void setTurnOver(String turnOver) {
        this.turnOver = turnOver;
    }

    public String getPe() {
        return pe;
    }

    public void setPe(String pe) {
        this.pe = pe;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public String getStepType() {
        return stepType;
    }

    public void setStepType(String stepType) {
        this.stepType = stepType;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getTargetAssetId() {
        return targetAssetId;
    }

    public void setTargetAssetId(String targetAssetId) {
        this.targetAssetId = targetAssetId;
    }

    public String getLastTransactionDate() {
        return lastTransactionDate;
    }

    public void setLastTransactionDate(String lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    public String getPutstrikePrice() {
        return putstrikePrice;
    }

    public void setPutstrikePrice(String putstrikePrice) {
        this.putstrikePrice = putstrikePrice;
    }

    public String getBeforePrice() {
        return beforePrice;
    }

    public void setBeforePrice(String beforePrice) {
        this.beforePrice = beforePrice;
    }

    public String getBeforeChange() {
        return beforeChange;
    }

    public void setBeforeChange(String beforeChange) {
        this.beforeChange = beforeChange;
    }

    public String getBeforeChangePct() {
        return beforeChangePct;
    }

    public void setBeforeChangePct(String beforeChangePct) {
        this.beforeChangePct = beforeChangePct;
    }

    public String getAfterPrice() {
        return afterPrice;
    }

    public void setAfterPrice(String afterPrice) {
        this.afterPrice = afterPrice;
    }

    public String getAfterChange() {
        return afterChange;
    }

    public void setAfterChange(String afterChange) {
        this.afterChange = afterChange;
    }

    public String getAfterChangePct() {
        return afterChangePct;
    }

    public void setAfterChangePct(String afterChangePct) {
        this.afterChangePct = afterChangePct;
    }

    /**
     * Each point is read as a list of Double. A JSON null inside a point becomes a null element,
     * so unboxing it to double would throw.
     */
    public List<List<Double>> getData() {
        return data;
    }

    public void setData(List<List<Double>> data) {
        this.data = data;
    }

    @JsonIgnore
    public LinkChartData getFenShiTime() {
        return fenShiTime;
    }

    public void setFenShiTime(LinkChartData fenShiTime) {
        this.fenShiTime = fenShiTime;
    }

    @JsonIgnore
    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @JsonIgnore
    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    @JsonIgnore
    public boolean getAnimatorFlag() {
        return animatorFlag;
    }

    public void setAnimatorFlag(boolean animatorFlag) {
        this.animatorFlag = animatorFlag;
    }

    @JsonIgnore
    public ViewAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(ViewAnimator animator) {
        this.animator = animator;
    }

    // ---- the order queues of each buy and sell gear (first list: the best gear), shown by the time-share module
    private List<List<Integer>> buyQueues;
    /**
     * Unlike the client fields above, the queues carry no JsonIgnore, so they are read from the
     * reply. A missing key leaves them null, and each inner list holds Integer values.
     */
    private List<List<Integer>> sellQueues;

    public List<List<Integer>> getBuyQueues() {
        return buyQueues;
    }

    public void setBuyQueues(List<List<Integer>> buyQueues) {
        this.buyQueues = buyQueues;
    }

    public List<List<Integer>> getSellQueues() {
        return sellQueues;
    }

    public void setSellQueues(List<List<Integer>> sellQueues) {
        this.sellQueues = sellQueues;
    }
}
