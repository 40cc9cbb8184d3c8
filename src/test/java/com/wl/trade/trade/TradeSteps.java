/*
 * Test helpers that drive the app under Robolectric as a user would: signing in on the login
 * screen that an activity started, closing the first dialog fragment that appears, and typing the
 * trade password into the dialog on top. Steps that depend on the app reacting wait by passing a
 * condition to ReplacementServer.waitFor. Dialogs and views are looked up again on every call
 * instead of being kept. showing picks the last dialog in ShadowDialog's record that is still up.
 * The two find overloads walk the view tree depth-first and match only views that are shown, so
 * hidden copies of a label or field are skipped.
 */
package com.wl.trade.trade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.wl.trade.R;
import com.wl.trade.ReplacementServer;
import com.wl.trade.mine.view.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What a user does on the way to trading: signs in, answers the trade password dialog. */
public final class TradeSteps {

    /** Signs in as demo on the login screen that the activity opened. */
    static void signIn(Activity from) throws InterruptedException {
        signIn(from, "demo", "demo1234");
    }

    static void signIn(Activity from, String account, String password) throws InterruptedException {
        // The caller must already have made from start the login screen. Robolectric records
        // started intents instead of launching them, and this call takes the next one off that
        // record, so a second sign-in from the same activity sees a later intent.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Building the activity from the recorded intent gives it the extras the app sent; setup
        // runs it through create, start and resume so its views exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.etLoginAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLoginSubmit).performClick();
        // Returns only once the login screen is finishing, so the caller never goes on while the
        // sign-in is still in flight.
        ReplacementServer.waitFor(login::isFinishing);
    }

    /** The first trade login tells of the fingerprint login first: the user closes that tip. */
    public static void closeFingerprintTip(FragmentActivity activity) throws InterruptedException {
        // The tip appears some time after the tab opens, so the step waits until a dialog fragment
        // with a live dialog exists.
        ReplacementServer.waitFor(() -> fingerprintTip(activity) != null);
        fingerprintTip(activity).dismiss();
        // Dismissal is posted to the main looper; running it here takes the fragment away before
        // the next step looks for dialogs.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first DialogFragment whose dialog exists, whatever it shows, so it relies on the
     * tip being the only such fragment at that point.
     */
    private static DialogFragment fingerprintTip(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** Types the trade password into the showing password dialog and confirms it. */
    public static void enterTradePassword(Activity activity, String password) throws InterruptedException {
        // Both must hold: the top showing dialog has a shown OK button and a shown EditText.
        ReplacementServer.waitFor(() -> dialogWith(activity.getString(R.string.ok)) != null
                && find(showing().getWindow().getDecorView(), EditText.class) != null);
        View dialog = showing().getWindow().getDecorView();
        find(dialog, EditText.class).setText(password);
        click(dialog, activity.getString(R.string.ok));
    }

    /** The showing dialog with a button of that text, or null. */
    static Dialog dialogWith(String text) {
        Dialog dialog = showing();
        return dialog != null && find(dialog.getWindow().getDecorView(), text) != null ? dialog : null;
    }

    /**
     * getShownDialogs lists dialogs in the order they were shown, dismissed ones included; keeping
     * the last one still showing gives the dialog on top.
     */
    static Dialog showing() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                last = d;
            }
        }
        return last;
    }

    static void click(View root, String text) {
        find(root, text).performClick();
    }

    static TextView find(View v, String text) {
        // contentEquals compares characters, so styled or spanned text still matches a plain
        // string; the first match in child order wins.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private TradeSteps() {
    }
}
