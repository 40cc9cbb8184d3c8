/*
 * Carries a config-change code from AppConfigManager to EventBus subscribers and, for tab changes,
 * the new setting string.
 */
package com.wl.trade.appconfig.event;

public class AppConfigEvent {
    public static final int EVENT_CODE_US_QUOTATION_FILTER = 1301;
    public static final int EVENT_CODE_QUOTATION_TABS = 1302;
    public static final int EVENT_CODE_FOUND_HOME_TABS = 1303;

    private int code;


    /**
     * Null when built with the one-argument constructor, which AppConfigManager uses for the
     * filter change.
     */
    private String payload;


    public AppConfigEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getPayload() {
        return payload;
    }

    public AppConfigEvent(int code, String payload) {
        this.code = code;
        this.payload = payload;
    }
}
