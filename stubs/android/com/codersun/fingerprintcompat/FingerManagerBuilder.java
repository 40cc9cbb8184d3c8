/*
 * Stand-in for fingerprintcompat (com.codersun.fingerprintcompat), written for this project because
 * no registry here serves that library. This build has no fingerprint hardware to use:
 * FingerManager.checkSupport always answers DEVICE_UNSUPPORTED, so the app takes its password path.
 */
package com.codersun.fingerprintcompat;

import android.app.Application;

public class FingerManagerBuilder {

    private Application application;
    private String title;
    private String des;
    private String negativeText;
    private AFingerDialog fingerDialogApi23;
    private IFingerCallback fingerCallback;
    private AFingerChangeCallback fingerChangeCallback;

    public FingerManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public FingerManagerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public FingerManagerBuilder setDes(String des) {
        this.des = des;
        return this;
    }

    public FingerManagerBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public FingerManagerBuilder setFingerDialogApi23(AFingerDialog fingerDialogApi23) {
        this.fingerDialogApi23 = fingerDialogApi23;
        return this;
    }

    public FingerManagerBuilder setFingerCallback(IFingerCallback fingerCallback) {
        this.fingerCallback = fingerCallback;
        return this;
    }

    public FingerManagerBuilder setFingerChangeCallback(AFingerChangeCallback fingerChangeCallback) {
        this.fingerChangeCallback = fingerChangeCallback;
        return this;
    }

    IFingerCallback getFingerCallback() {
        return fingerCallback;
    }

    public FingerManager create() {
        return new FingerManager(this);
    }
}
