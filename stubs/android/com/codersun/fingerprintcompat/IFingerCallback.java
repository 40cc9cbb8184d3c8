/*
 * Stand-in for fingerprintcompat (com.codersun.fingerprintcompat), written for this project because
 * no registry here serves that library. This build has no fingerprint hardware to use:
 * FingerManager.checkSupport always answers DEVICE_UNSUPPORTED, so the app takes its password path.
 */
package com.codersun.fingerprintcompat;

/** The outcome of a fingerprint check. */
public interface IFingerCallback {
    void onError(String error);

    void onSucceed();

    void onCancel();
}
