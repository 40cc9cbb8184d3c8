/*
 * Builds one line per event, in the order event, asset id, stock name, and writes it at info
 * level; nothing is stored or sent.
 */
package com.wl.trade.main.util;

import android.util.Log;

/**
 * Records which stock pages the user visits (the stock, its asset id and the page or event). The
 * app has no analytics service here, so the records go to the log under the tag "EventTracker".
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void trackEvent(String stockName, String assetId, String event) {
        // A null argument appears in the line as the text "null".
        Log.i(TAG, event + " " + assetId + " " + stockName);
    }

    /** Same as {@link #trackEvent(String, String, String)}. */
    public static void track(String stockName, String assetId, String event) {
        trackEvent(stockName, assetId, event);
    }
}
