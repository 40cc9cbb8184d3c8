/*
 * Stand-in for fingerprintcompat (com.codersun.fingerprintcompat), written for this project because
 * no registry here serves that library. This build has no fingerprint hardware to use:
 * FingerManager.checkSupport always answers DEVICE_UNSUPPORTED, so the app takes its password path.
 */
package com.codersun.fingerprintcompat;

import androidx.fragment.app.DialogFragment;

/** The dialog shown while a fingerprint is awaited, told of each step of the check. */
public abstract class AFingerDialog extends DialogFragment {

    public abstract void onSucceed();

    public abstract void onFailed();

    public abstract void onHelp(String helpText);

    public abstract void onError(String errorText);

    public abstract void onCancelAuth();
}
