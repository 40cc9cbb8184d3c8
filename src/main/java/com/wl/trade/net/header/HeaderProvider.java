/*
 * Supplies request headers and query parameters for network calls. getHeaders keeps one map across
 * calls and rewrites its entries each time from stored preferences, so a changed session or
 * language shows on the next request. getParams returns one lazily created map that this class
 * never fills.
 */
package com.wl.trade.net.header;

import com.westock.common.net.BaseHeaderProvider;
import com.wl.trade.main.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderProvider extends BaseHeaderProvider {

    Map<String, String> headers;
    Map<String, String> params;

    @Override
    public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }

        String language = PreferenceUtils.getString("SP_LANGUAGE", "");
        String country = PreferenceUtils.getString("SP_COUNTRY", "");

        // Joined with a hyphen: language "en" and country "US" give "en-US"; with neither stored
        // the header is just "-".
        String lang = language + "-" + country;

        // These puts replace the previous call's values in the reused map rather than adding new
        // entries.
        headers.put("QUARTZ-SESSION", PreferenceUtils.getValue("login_session"));
        headers.put("API-VERSION", "15");
        headers.put("DEVICE-TYPE", "ANDROID");
        headers.put("language", lang);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }
}
