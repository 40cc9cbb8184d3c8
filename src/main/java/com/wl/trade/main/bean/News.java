/*
 * Binds one live-feed item from JSON with Jackson, skipping unknown keys. newsId, title and date
 * come from the server. Because dateTitle and currentDayLast also have setters, Jackson fills them
 * too if a reply carries those keys.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One item of the live news feed: id, title and publishing time (milliseconds, as text). dateTitle and
 * currentDayLast are set by the list for the day headers: the title of the first item of a day, and
 * whether an item is the last of its day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class News {
    private String newsId;
    private String title;
    /**
     * Milliseconds as text, e.g. "1600000000000". Parse it with Long.parseLong before grouping by
     * day, and expect a NumberFormatException on an empty or non-numeric value.
     */
    private String date;
    private String dateTitle;
    /**
     * A primitive boolean, so it is false until the list marks the item.
     */
    private boolean currentDayLast;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public boolean isCurrentDayLast() {
        return currentDayLast;
    }

    public void setCurrentDayLast(boolean currentDayLast) {
        this.currentDayLast = currentDayLast;
    }

}
