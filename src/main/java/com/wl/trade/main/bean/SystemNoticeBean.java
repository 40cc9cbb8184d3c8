/*
 * Jackson holder for one notice: the long id and the two ints read as 0 when their keys are
 * absent, while the strings stay null.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A system notice shown over the watch list: title and text, a link (title and address), its kind
 * (noticeType 1 can be closed by the user) and the client it is meant for (clientType 1 is not shown
 * in this app).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemNoticeBean {
    /**
     * Primitive long, so a notice sent without an id reads as 0.
     */
    private long id;
    private String title;
    private String content;
    /**
     * urlTitle and urlAddress make up the link together; either one is null when the reply leaves
     * its key out.
     */
    private String urlTitle;
    private String urlAddress;
    /**
     * Primitive int, so a missing key gives 0 rather than 1.
     */
    private int noticeType;
    private int clientType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

}
