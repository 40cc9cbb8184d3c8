/*
 * Builds every service address once, at class load, from one base address, so they always share
 * it. serverBase reads the System property and falls back to the local default when it is missing
 * or blank. It then trims the value and adds a '/', so each constant appends a bare path segment.
 * SERVER is declared before the constants that use it, which keeps it set when they are
 * initialised. As static finals, none of them changes if the property is set after the class is
 * first used.
 */
package com.wl.trade.main.constant;

/**
 * The addresses of the app's servers. They are settings: every one is built from the base address
 * that the System property {@code trade.server} gives (default {@code http://127.0.0.1:8686/}), one
 * path segment per service, so the app only talks to the server that the setting names.
 */
public final class TradeConstants {

    private TradeConstants() {
    }

    /** The base address of all services, always ending with '/'. */
    public static final String SERVER = serverBase();

    /** The trade API (Retrofit base URL, so it ends with '/'). */
    public static final String BASE_URL = SERVER + "api/";
    /** The same trade server without the trailing '/', for callers that append "/path". */
    public static final String baseUrl = SERVER + "api";
    /** The quotation API. */
    public static final String QUOTATION_BASE_URL = SERVER + "quotation/";
    /** The finance data (F10) API. */
    public static final String FINANCE_BASE_URL = SERVER + "finance/";
    /** The mini-app API. */
    public static final String MINIAPP_BASE_URL = SERVER + "miniapp/";
    /** The account pages (register, deposit, user centre …). */
    public static final String ACCOUNT_URL = SERVER + "account/";
    /** The app's H5 pages. */
    public static final String H5_URL = SERVER + "h5/";
    /** The user centre's H5 pages. */
    public static final String USER_H5_URL = SERVER + "user-h5/";
    /** The web pages opened from the app (IPO intention list …). */
    public static final String WEB_BASE_URL = SERVER + "web/";
    /** The help centre pages. */
    public static final String HELP_URL = SERVER + "help/";
    /** The mobile site. */
    public static final String MOBILE_SITE_URL = SERVER + "mobile/";
    /** The stock pages of the web site, one page per stock id. */
    public static final String STOCK_PAGE_URL = SERVER + "stock/";

    private static String serverBase() {
        // The default argument covers an unset property; the check below covers one set to blank
        // text.
        String base = System.getProperty("trade.server", "http://127.0.0.1:8686/");
        if (base == null || base.trim().isEmpty()) {
            base = "http://127.0.0.1:8686/";
        }
        base = base.trim();
        return base.endsWith("/") ? base : base + "/";
    }
}
