/*
 * Carries a server-sent dialog's two texts, which Jackson fills through the setters. Either text
 * stays null when its key is absent, and unknown keys are skipped.
 */
package com.wl.trade.main.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A dialog the quotation server asks the app to show with a reply: its title and message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DialogInfo {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
