/*
 * Holds the notice address and title as final values set by the constructor and unchecked, so
 * either may be null.
 */
package com.wl.trade.main.event;

/**
 * Asks the open web page (AdvanceWebFragment) to show a notice: the notice's address and its
 * title. Notices are web pages of the app's H5 server, as NoticeFragment opens them.
 */
public class NoticeEvent {
    private final String url;
    private final String title;

    public NoticeEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
