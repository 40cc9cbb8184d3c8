/*
 * Turns relative links into full H5 addresses and appends query parameters. getFullUrl keeps
 * absolute links, and buildUrl adds the base parameters to any non-empty result. appendUserParams
 * and appendTradeParams add session data only when TradeTimeUtils reports the matching login.
 * Every parameter goes through appendParam, which keeps any fragment at the end.
 */
package com.wl.trade.main.util;

import android.net.Uri;
import android.text.TextUtils;

import com.wl.trade.main.constant.TradeConstants;

/**
 * Builds the addresses of the app's web pages: a relative link is a page of the H5 server
 * (TradeConstants.H5_URL, a setting that points at this machine by default), and the pages get the
 * app's language and device, the user's session, or the trade session as query parameters.
 */
public class UrlUtils {

    /** The full address of a link: "wap/x.html" or "/wap/x.html" becomes H5_URL + "wap/x.html". */
    public static String getFullUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String u = url.trim();
        if (u.contains("://")) {
            return u;
        }
        // All leading slashes go, so "//wap/x.html" also becomes H5_URL + "wap/x.html".
        while (u.startsWith("/")) {
            u = u.substring(1);
        }
        return TradeConstants.H5_URL + u;
    }

    /** The full address of a link with the base parameters. */
    public static String buildUrl(String url) {
        String full = getFullUrl(url);
        return full.isEmpty() ? full : appendBaseParams(full);
    }

    /** Adds the app's language ("zh-CN") and device ("android"). */
    public static String appendBaseParams(String url) {
        String lang = PreferenceUtils.getString("SP_LANGUAGE", "zh") + "-" + PreferenceUtils.getString("SP_COUNTRY", "CN");
        url = appendParam(url, "lang", lang);
        return appendParam(url, "device", "android");
    }

    /** Adds the signed-in user's id and session, when a user is signed in. */
    public static String appendUserParams(String url) {
        if (!TradeTimeUtils.isLogin()) {
            return url;
        }
        url = appendParam(url, "userId", TradeTimeUtils.getUserId());
        return appendParam(url, "session", TradeTimeUtils.getSession());
    }

    /** Adds the trade token and the trade account, when the user is logged in to trade. */
    public static String appendTradeParams(String url) {
        if (!TradeTimeUtils.isTradeLogin()) {
            return url;
        }
        url = appendParam(url, "tradeToken", TradeTimeUtils.getToken());
        return appendParam(url, "custAccount", TradeTimeUtils.getCustAccount());
    }

    private static String appendParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        // Uri.encode escapes key and value, so "a b&c" becomes "a%20b%26c"; a null value gives
        // "key=".
        String param = Uri.encode(key) + "=" + Uri.encode(value == null ? "" : value);
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String sep;
        // The separator depends on the query so far. "p.html" gets "?", "p.html?" and
        // "p.html?a=1&" get nothing, and "p.html?a=1" gets "&". So "p.html?a=1#top" becomes
        // "p.html?a=1&lang=…#top". An existing key is not replaced, so appending it twice adds it
        // twice.
        if (!base.contains("?")) {
            sep = "?";
        } else if (base.endsWith("?") || base.endsWith("&")) {
            sep = "";
        } else {
            sep = "&";
        }
        return base + sep + param + fragment;
    }
}
