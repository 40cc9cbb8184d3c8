/*
 * fetch does the work. It resolves the address, creates the parent folder, streams the body to
 * savePath plus .part, and then replaces any existing file with that one. download wraps fetch in
 * fromCallable, so nothing happens until a subscription, and each subscription downloads again.
 */
package com.westock.common.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Downloads a file to a path. An address relative to the base address is resolved against it.
 * The work runs on the io scheduler; the file is written to a temporary name first and renamed
 * when complete, so a failed download leaves no partial file under the final name.
 */
public class DownloadClient {

    private final OkHttpClient client;
    private final HttpUrl baseUrl;

    private DownloadClient(OkHttpClient client, String baseUrl) {
        // A null client gets a new default OkHttpClient. An unparsable baseUrl becomes null, after
        // which every url must be absolute.
        this.client = client != null ? client : new OkHttpClient();
        this.baseUrl = baseUrl == null ? null : HttpUrl.parse(baseUrl);
    }

    /** A client on the given OkHttp client (a plain one for null). */
    public static DownloadClient create(OkHttpClient client, String baseUrl) {
        return new DownloadClient(client, baseUrl);
    }

    /** Emits the written file, or fails with the HTTP or IO error. */
    public Observable<File> download(final String url, final String savePath) {
        return Observable.fromCallable(() -> fetch(url, savePath)).subscribeOn(Schedulers.io());
    }

    /** Same as {@link #download(String, String)}. */
    public Observable<File> downloadFile(String url, String savePath) {
        return download(url, savePath);
    }

    private File fetch(String url, String savePath) throws IOException {
        // With a base whose path is /docs/, a.pdf resolves under /docs/ and /a.pdf resolves to the
        // host's root; a full address replaces the base.
        HttpUrl target = baseUrl != null ? baseUrl.resolve(url) : HttpUrl.parse(url);
        if (target == null) {
            throw new IOException("bad address: " + url);
        }
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // FileOutputStream truncates the .part file, so a leftover from a failed attempt is
        // overwritten by the next attempt.
        File part = new File(savePath + ".part");
        try (Response response = client.newCall(new Request.Builder().url(target).build()).execute()) {
            ResponseBody body = response.body();
            // Any non-2xx status or a missing body fails, with the status code in the message.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + target);
            }
            // Both streams close before the rename, so all bytes are written out before the file
            // moves.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        }
        // renameTo may not overwrite an existing file, so the old one is deleted first.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        return file;
    }
}
