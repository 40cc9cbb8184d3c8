/*
 * Reports whether the device has an active, connected network, answering false when the context or
 * the connectivity service is missing.
 */
package com.westock.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection state.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether a network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means no connection at all.
        return info != null && info.isConnected();
    }
}
