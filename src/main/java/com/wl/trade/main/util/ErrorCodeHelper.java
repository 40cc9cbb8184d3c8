/*
 * Reduces any Throwable to an int code; the context argument plays no part in the result.
 */
package com.wl.trade.main.util;

import android.content.Context;

import com.westock.common.net.ApiException;

/** The server's error code of a failed call: the ApiException's code, -1 for other failures. */
public class ErrorCodeHelper {

    public static int getErrorCode(Context context, Throwable error) {
        // A null error is not an ApiException, so it also gives -1.
        return error instanceof ApiException ? ((ApiException) error).getCode() : -1;
    }

    /** Same as {@link #getErrorCode(Context, Throwable)}. */
    public static int resolveCode(Context context, Throwable error) {
        return getErrorCode(context, error);
    }
}
