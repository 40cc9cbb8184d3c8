/*
 * Builds the help-centre address on TradeConstants.SERVER, so it follows the same server setting
 * and has the form base address plus "help-center".
 */
package com.wl.trade.main.constant;

/**
 * Addresses of web pages that are not part of a service API; built on the server setting of
 * {@link TradeConstants}.
 */
public final class WebConstants {

    private WebConstants() {
    }

    /** The help centre, without trailing '/': callers append "/category?id=…". */
    public static final String HELP_CENTER_URL = TradeConstants.SERVER + "help-center";
}
