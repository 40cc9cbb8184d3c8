/*
 * Stand-in for fingerprintcompat (com.codersun.fingerprintcompat), written for this project because
 * no registry here serves that library. This build has no fingerprint hardware to use:
 * FingerManager.checkSupport always answers DEVICE_UNSUPPORTED, so the app takes its password path.
 */
package com.codersun.fingerprintcompat;

/** Told when the enrolled fingerprints changed since updateFingerData. */
public abstract class AFingerChangeCallback {
    protected abstract void onFingerDataChange();
}
