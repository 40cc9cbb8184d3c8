/*
 * Public fields filled by Jackson. Server fields not listed are ignored, and a missing startTime
 * stays 0.
 */
package com.wl.trade.main.model.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An advert or notice the server places on a screen (banner, dialog, splash, notice line): title,
 * picture, the page it opens on Android, a remark (its source) and the start time in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ad {
    public String title;
    public String imgUrl;
    public String androidUrl;
    public String remark;
    public long startTime;
}
