/*
 * A static-only entry point. downLoadPdf returns a new DownloadClient on every call and does not
 * check the file type; a null client gets a default OkHttpClient.
 */
package com.westock.common.net.http;

import com.westock.common.net.download.DownloadClient;

import okhttp3.OkHttpClient;

/**
 * Entry points for plain HTTP work outside the API clients.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** A download client for documents such as PDFs (see {@link DownloadClient}). */
    public static DownloadClient downLoadPdf(OkHttpClient client, String baseUrl) {
        return DownloadClient.create(client, baseUrl);
    }
}
