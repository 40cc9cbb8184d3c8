/*
 * Shows a dialog over the activity that resumed most recently, asks for an SMS code, and passes
 * the trimmed digits with the stored phone to a callback. A lifecycle hook is registered once per
 * process and keeps a weak reference to the resumed activity, clearing it when that activity is
 * destroyed. Each instance carries its own phone and callback, which are set before show(). No
 * dialog appears unless an activity has resumed since trackActivities ran, so trackActivities must
 * be called first.
 */
package com.wl.trade.main.util;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.wl.trade.R;

import java.lang.ref.WeakReference;

/**
 * Asks the user for the SMS code sent to a phone number, in a dialog on the activity in front,
 * and hands the phone and the code to the callback. The activity in front is known once
 * {@link #trackActivities(Application)} has been called at the start of the app.
 */
public class VerifyCodeHelper {

    /** Told the phone and the code the user entered. */
    public interface Callback {
        void onVerified(String phone, String smsCode);
    }

    /**
     * Weak, so the helper never keeps a destroyed activity in memory. It is replaced on every
     * resume and not cleared on pause, so a paused activity stays the host until another one
     * resumes or it is destroyed.
     */
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    /**
     * Stops the lifecycle callbacks from being registered twice; it is read and set under the
     * class lock of trackActivities.
     */
    private static boolean tracking;

    private String phone;
    private Callback callback;

    /** Follows which activity is in front, for the dialog; call once when the app starts. */
    public static synchronized void trackActivities(Application application) {
        if (tracking || application == null) {
            return;
        }
        tracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compared by identity, so when some other activity is destroyed, the reference to
                // the one in front stays in place.
                if (resumed.get() == activity) {
                    resumed = new WeakReference<>(null);
                }
            }
        });
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the code dialog; without an activity in front nothing is shown. */
    public void show() {
        final Activity activity = resumed.get();
        // A finishing activity can no longer host a window, so the dialog is skipped then too.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EditText codeView = new EditText(activity);
        // Digits only, on one line. The hint string is also the toast shown when the field is left
        // empty.
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeView.setSingleLine(true);
        codeView.setHint(R.string.h2_sms_code_hint);
        // The phone number is the title; a null phone gives an empty title, not the text "null".
        // The cancel button has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(phone == null ? "" : phone)
                .setView(codeView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so spaces alone count as empty. The phone and callback are read
                        // when the button is tapped, so setters called after show() still take
                        // effect.
                        String code = codeView.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.show(R.string.h2_sms_code_hint);
                            return;
                        }
                        // Without a callback the entered code is dropped.
                        if (callback != null) {
                            callback.onVerified(phone, code);
                        }
                    }
                })
                .show();
    }
}
