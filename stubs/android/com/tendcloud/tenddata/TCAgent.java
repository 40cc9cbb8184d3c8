/*
 * Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent), written for this project
 * because no registry here serves that SDK and its service cannot be reached. The page-tracking
 * calls the app makes record nothing remotely: they only write a debug line to the log.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public final class TCAgent {

    private static final String TAG = "TCAgent";

    private TCAgent() {
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }
}
