/*
 * Shows a two-button alert with the given message; only the positive button acts. It saves the
 * account name as "last_user_name" when that name is not empty, then starts LoginActivity. Nothing
 * is shown for a null or finishing activity, and a null message shows as empty text.
 */
package com.wl.trade.main.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.wl.trade.R;
import com.wl.trade.mine.view.activity.LoginActivity;

/**
 * Tells the user that a saved account cannot be used without signing in again, and offers the
 * login page with that account's name filled in as the last user name.
 */
public class UserDialogUtils {

    public static void showUserTip(final Activity activity, String message, final String loginUserName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_dialog_title)
                .setMessage(message == null ? "" : message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name leaves the stored last user name as it was rather than
                        // clearing it.
                        if (!TextUtils.isEmpty(loginUserName)) {
                            PreferenceUtils.putString("last_user_name", loginUserName);
                        }
                        LoginActivity.startActivity(activity);
                    }
                })
                .show();
    }
}
