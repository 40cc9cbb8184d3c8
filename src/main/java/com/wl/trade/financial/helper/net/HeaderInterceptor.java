/*
 * Sets fixed JSON, version, device and session headers on every fund request, and adds a SIGN
 * header computed from the normalized body when there is a body and a signing key. The body is
 * copied into a buffer only to read it, and the forwarded request keeps its original body.
 */
package com.wl.trade.financial.helper.net;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.SignUtils;
import com.wl.trade.main.util.TradeTimeUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("Content-type", "application/json");
        builder.header("API-VERSION", "15");
        builder.header("DEVICE-TYPE", "ANDROID");
        // Read on each request, so a new login session applies to the next call without rebuilding
        // the client.
        builder.header("QUARTZ-SESSION", PreferenceUtils.getString("login_session"));
        builder.header("Connection", "close");
        String body = bodyToString(chain.request().body());
        // 有请求体时附加签名
        if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(TradeTimeUtils.getSignKey())) {
            String signedBody = SignUtils.sign(JsonUtils.normalize(body));
            builder.header("SIGN", signedBody);
        }
        return chain.proceed(builder.build());
    }

    /**
     * Returns the body as UTF-8 text, or an empty string when there is no body or writing it fails
     * (the failure goes to the crash reporter); either empty result skips signing.
     */
    private static String bodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            CrashReport.postCatchedException(e);
            return "";
        }
    }
}
