/*
 * Stand-in for MobSDK (com.mob.MobSDK, the ShareSDK core), written for this project because no
 * registry here serves that SDK and its sharing/sign-in service cannot be reached. init only
 * logs that the service is absent; nothing is sent anywhere.
 */
package com.mob;

import android.content.Context;
import android.util.Log;

public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context ctx) {
        // The library starts its service with ctx; here ctx is unused.
        Log.d("MobSDK", "init: sharing service not available in this build");
    }
}
