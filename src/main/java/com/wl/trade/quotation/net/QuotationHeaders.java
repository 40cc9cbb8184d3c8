/*
 * Supplies the header map for the interceptor base class: the stored login session, a fixed API
 * version of 15, the device type, and a language tag joined from the saved language and country
 * preferences.
 */
package com.wl.trade.quotation.net;

import com.westock.common.net.BaseHeaderInterceptor;
import com.wl.trade.main.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class QuotationHeaders extends BaseHeaderInterceptor {

    Map<String, String> headers;
    Map<String, String> extraHeaders;

    public QuotationHeaders() {
    }

    @Override
    public Map<String, String> getHeaders() {
        // The map is created once and reused, but every value is rewritten on each call, so a new
        // session or language takes effect on the next request.
        if (headers == null) {
            headers = new HashMap<>();
        }
        String language = PreferenceUtils.getString("SP_LANGUAGE", "");
        String country = PreferenceUtils.getString("SP_COUNTRY", "");
        String languageTag = language + "-" + country;

        headers.put("QUARTZ-SESSION", PreferenceUtils.get("login_session"));
        headers.put("API-VERSION", "15");
        headers.put("DEVICE-TYPE", "ANDROID");
        headers.put("language", languageTag);

        return headers;
    }

    @Override
    public Map<String, String> getExtraHeaders() {
        if (extraHeaders == null) {
            extraHeaders = new HashMap<>();
        }
        return extraHeaders;
    }
}
