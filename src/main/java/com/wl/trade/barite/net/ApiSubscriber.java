/*
 * Routes an RxJava call's outcome into three callbacks: onSuccess for each value, onFailure for
 * the error and onFinish at the end. The default failure handler shows a toast. Errors are
 * normalized by toFailure, given text by messageOf and shown by showMessage on the main thread.
 */
package com.wl.trade.barite.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.westock.common.net.ApiException;
import com.wl.trade.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * The app's subscriber for server calls. A value goes to {@link #onSuccess}; an error goes to
 * {@link #onFailure}, which by default shows its message as a toast (unless the subscriber was
 * made silent); {@link #onFinish} runs once after either. HTTP errors reach onFailure as an
 * {@link ApiException} carrying the HTTP status; server-side errors already are ApiExceptions (made
 * by the response transformers) and network errors keep their own type, so callers can tell a
 * timeout apart.
 */
public class ApiSubscriber<T> extends Subscriber<T> {

    /**
     * Held weakly, so a pending call does not keep a screen's context reachable; every use checks
     * for null.
     */
    private final WeakReference<Context> contextRef;
    private final boolean silent;

    public ApiSubscriber(Context context) {
        this(context, false);
    }

    /**
     * @param silent true to leave the error message to the caller: the default onFailure then
     *               shows nothing
     */
    public ApiSubscriber(Context context, boolean silent) {
        this.contextRef = new WeakReference<>(context);
        this.silent = silent;
    }

    /** The context the subscriber was made with, or null once it is gone. */
    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The finally runs onFinish even when an overridden onFailure throws; after an error
        // onCompleted never comes, so this is the only onFinish call.
        try {
            onFailure(toFailure(e));
        } finally {
            onFinish();
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    /** The value the server answered with. */
    public void onSuccess(T t) {
        onResult(t);
    }

    /** Second name of the success callback, for subscribers that override this one instead. */
    public void onResult(T t) {
    }

    /** The call failed; shows the message unless the subscriber is silent. */
    public void onFailure(Throwable e) {
        if (!silent) {
            showMessage(messageOf(e));
        }
    }

    /** Runs once after the last value or the error. */
    public void onFinish() {
    }

    /** Turns an HTTP error into an ApiException with its status; other errors pass as they are. */
    static Throwable toFailure(Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            // Example: a 404 answer becomes ApiException(404, reason text of the status line); the
            // error body is not read.
            return new ApiException(http.code(), http.message());
        }
        return e;
    }

    /** The text shown for an error. */
    String messageOf(Throwable e) {
        Context context = contextRef.get();
        // An ApiException's own message wins, even with no context. The timeout check must come
        // before the IOException check, because SocketTimeoutException is an IOException and would
        // otherwise get the general network text. An ApiException with an empty message falls
        // through to the server error text.
        if (e instanceof ApiException && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        if (context == null) {
            return e == null ? null : e.getMessage();
        }
        if (e instanceof SocketTimeoutException) {
            return context.getString(R.string.h6_net_error_timeout);
        }
        if (e instanceof IOException) {
            return context.getString(R.string.h6_net_error_network);
        }
        return context.getString(R.string.server_error);
    }

    private void showMessage(final String message) {
        final Context context = contextRef.get();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The toast uses the application context, so it holds no screen, and it is posted to the
        // main looper when the error arrives on another thread, since a Toast needs a looper
        // thread.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
