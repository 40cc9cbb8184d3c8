/*
 * Jackson holder for one notice line, filled through its setters with unknown keys skipped.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A notice line shown over a market or stock page: its text, and the title and address of the page a
 * tap opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TipBean {
    private String message;
    private String title;
    /**
     * Null when the reply has no url key, so a tap handler has to check it before opening a page.
     */
    private String url;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

}
