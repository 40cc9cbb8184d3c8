package com.wl.trade.quotation.event;

import java.io.Serializable;

/**
 * Serializable, so a whole instance can be put into an Intent or Bundle extra. Any field a
 * constructor or setter did not touch stays null, or 0 for ints.
 */
public class StockInfoEvent implements Serializable {
    private String code;
    private String name;
    private int type;
    private int count;

    private String industry;
    private String sector;
    private String exchange;
    private String currency;
    private int status;
    private String note;
    private int decimals;
    private String date;
    private String source;

    public StockInfoEvent() {
    }

    public String getCode() {
        return code;
    }

    public String getIndustry() {
        return industry;
    }

    public String getSector() {
        return sector;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public int getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }

    public String getExchange() {
        return exchange;
    }

    public int getDecimals() {
        return decimals;
    }

    public String getDate() {
        return date;
    }

    public String getSource() {
        return source;
    }

    /** Type 808 (see PricePresenter) carries the underlying stock's asset id in the name slot. */
    public String getMainStockId() {
        return name;
    }

    /** The quote panels carry the price change in the industry slot. */
    public String getChange() {
        return industry;
    }

    /** The asset the event is about (the code slot). */
    public String getAssetId() {
        return code;
    }

    /** The page title the quote panels send: the stock's name (the exchange slot). */
    public String getTitle() {
        return exchange;
    }

    /** The line under the title: the trading status text (the note slot). */
    public String getSubTitle() {
        return note;
    }

    /** Type 808: the warrant's underlying stock, whose news and notices the warrant page shows. */
    public String getWarrantAssetId() {
        return getMainStockId();
    }

    /** Type 808: the underlying stock's sec type (the count slot). */
    public int getWarrantSecType() {
        return count;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Only code is set here. Name stays null and type, count and decimals stay 0 until a setter
     * runs.
     */
    public StockInfoEvent(String code) {
        this.code = code;
    }

    /**
     * Leaves the descriptive fields (industry, sector, exchange and the rest) null and status and
     * decimals 0.
     */
    public StockInfoEvent(int type, String code, String name, int count) {
        this.type = type;
        this.code = code;
        this.name = name;
        this.count = count;
    }
}
