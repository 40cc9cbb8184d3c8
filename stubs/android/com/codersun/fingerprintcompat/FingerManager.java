/*
 * Stand-in for fingerprintcompat (com.codersun.fingerprintcompat), written for this project because
 * no registry here serves that library. This build has no fingerprint hardware to use:
 * FingerManager.checkSupport always answers DEVICE_UNSUPPORTED, so the app takes its password path.
 */
package com.codersun.fingerprintcompat;

import android.app.Activity;
import android.content.Context;

public class FingerManager {

    public enum SupportResult {
        DEVICE_UNSUPPORTED, SUPPORT_WITHOUT_DATA, SUPPORT
    }

    private final FingerManagerBuilder builder;

    FingerManager(FingerManagerBuilder builder) {
        this.builder = builder;
    }

    /** Whether the device can verify fingerprints: never here, as there is no sensor to use. */
    public static SupportResult checkSupport(Context context) {
        return SupportResult.DEVICE_UNSUPPORTED;
    }

    /** Records the enrolled fingerprints as the known set; there are none to record here. */
    public static void updateFingerData(Context context) {
    }

    public static FingerManagerBuilder build() {
        return new FingerManagerBuilder();
    }

    /** Starts listening for a finger; without a sensor the callback is told at once. */
    public void startListener(Activity activity) {
        if (builder.getFingerCallback() != null) {
            builder.getFingerCallback().onError("Fingerprint hardware not available");
        }
    }
}
