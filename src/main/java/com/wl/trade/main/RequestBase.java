/*
 * Extends BaseSubscriber's chain for server calls. onResult forwards to onRequestSuccess. onError
 * replaces the base handling with its own log, an HTTP 401 check and onFinish. The constructors
 * store the context, the listener and two flags, all optional, and the getters expose them; no
 * code here reads the flags. A 401 goes to the listener only when one was given.
 */
package com.wl.trade.main;

import android.content.Context;
import android.util.Log;

import retrofit2.HttpException;

/**
 * The subscriber of a request to one of the app's servers (getBaseUrl() names which). A value
 * goes to onSuccess, then onResult, then onRequestSuccess, so a subclass overrides the one it
 * likes; a failure goes to onFailure, then onRequestError; onFinish follows the end either way.
 * A request refused for its session (HTTP 401) tells the listener onTokenCheckFailed, which by
 * default retries the request through onRetry / execute.
 */
public abstract class RequestBase<T> extends BaseSubscriber<T> {
    private static final String TAG = "RequestBase";
    private static final int HTTP_UNAUTHORIZED = 401;

    /** What the caller does again when the request is to be retried. */
    public interface Listener {
        /** Runs the request again. */
        default void execute() {
        }

        /** The request is to be retried. */
        default void onRetry() {
            // Each default hands on to the next: onTokenCheckFailed calls onRetry, which calls
            // execute. The default execute does nothing, so a listener must override at least
            // execute for a retry to happen.
            execute();
        }

        /** The server refused the session's token: retry once it is renewed. */
        default void onTokenCheckFailed() {
            onRetry();
        }
    }

    private final Context context;
    private final Listener listener;
    private final boolean rawResponse;
    private final boolean netCacheIgnore;

    public RequestBase() {
        // Context and listener are null here, so a 401 on this subscriber goes to onFailure like
        // any other error.
        this(null, false, null, false);
    }

    /** rawResponse: the value is the server's whole answer, not its data part. */
    public RequestBase(boolean rawResponse) {
        this(null, false, null, rawResponse);
    }

    public RequestBase(Context context) {
        this(context, false, null, false);
    }

    public RequestBase(Context context, Listener listener) {
        this(context, false, listener, false);
    }

    /** netCacheIgnore: the answer must come from the server, not from a cache. */
    public RequestBase(Context context, boolean netCacheIgnore, Listener listener) {
        this(context, netCacheIgnore, listener, false);
    }

    private RequestBase(Context context, boolean netCacheIgnore, Listener listener, boolean rawResponse) {
        this.context = context;
        this.netCacheIgnore = netCacheIgnore;
        this.listener = listener;
        this.rawResponse = rawResponse;
    }

    /** The base address of the server that the request goes to. */
    public abstract String getBaseUrl();

    public Context getContext() {
        return context;
    }

    public Listener getListener() {
        return listener;
    }

    public boolean isRawResponse() {
        return rawResponse;
    }

    public boolean isNetCacheIgnore() {
        return netCacheIgnore;
    }

    @Override
    public void onResult(T t) {
        onRequestSuccess(t);
    }

    /** The request's value arrived (the last of the success callbacks). */
    public void onRequestSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // getBaseUrl() is called on every failure, so a subclass must be able to answer it at that
        // time.
        Log.w(TAG, "request to " + getBaseUrl() + " failed", e);
        // A 401 with a listener skips onFailure and onRequestError and goes to the retry path
        // instead. A 401 without a listener, or an error that is not an HttpException, goes to
        // onFailure.
        if (listener != null && e instanceof HttpException
                && ((HttpException) e).code() == HTTP_UNAUTHORIZED) {
            listener.onTokenCheckFailed();
        } else {
            onFailure(e);
        }
        onFinish();
    }

    /** The request failed. */
    public void onFailure(Throwable e) {
        onRequestError(e);
    }

    /** The request failed (the last of the failure callbacks). */
    public void onRequestError(Throwable e) {
    }
}
