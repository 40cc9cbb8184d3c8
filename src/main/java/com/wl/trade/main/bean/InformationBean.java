/*
 * Binds one news item from JSON with Jackson through its setters, skipping unknown keys.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One news or announcement item: article id (the paging key), title, link, picture, source site and
 * publishing time (seconds since the epoch).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InformationBean {
    /**
     * Kept as text, so it is passed on exactly as received; when absent it is null.
     */
    private String artId;
    private String title;
    private String url;
    private String logurl;
    private String site;
    /**
     * A primitive long, so a missing timestamp reads as 0, the epoch itself; multiply by 1000
     * before handing it to APIs that take milliseconds, e.g. 1600000000 becomes 1600000000000.
     */
    private long timestamp;

    public String getArtId() {
        return artId;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogurl() {
        return logurl;
    }

    public void setLogurl(String logurl) {
        this.logurl = logurl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
