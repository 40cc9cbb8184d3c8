/*
 * Opens the account-opening page, titled by activity_title_open_account, through WebPageLauncher's
 * camera-permission path; a null context does nothing.
 */
package com.wl.trade.main.util;

import android.content.Context;

import com.wl.trade.R;
import com.wl.trade.main.help.WebPageLauncher;

/** Starts opening a trade account (the account opening pages, which need the camera). */
public class TradeAccountUtils {

    public static void openAccount(Context context) {
        if (context == null) {
            return;
        }
        WebPageLauncher.openAccountWithCameraPermission(context, R.string.activity_title_open_account);
    }
}
