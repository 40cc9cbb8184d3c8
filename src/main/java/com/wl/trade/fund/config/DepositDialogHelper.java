/*
 * Shows the deposit prompt and a request-error dialog, and starts the trade login check.
 * showDepositDialog builds an HTML title whose font colour follows night mode and formats balance
 * and unit into the message. Its positive button opens the deposit web page. showDialog creates
 * one TradeLoginManager per helper on first use and reuses it for later checks.
 */
package com.wl.trade.fund.config;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.wl.trade.R;
import com.wl.trade.main.callback.LoginFailCallback;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.util.ThemeUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.widget.CommonDialog;

public class DepositDialogHelper {
    private static String lightThemeColor = "#FFFFFF";
    private static String darkThemeColor = "#2E333F";
    /**
     * Created with the context of the first call that needs it; later calls with another context
     * reuse this instance.
     */
    TradeLoginManager dialog;

    public void showDialog(Context context, LoginFailCallback loginFailCallback) {
        if (dialog == null) {
            dialog = new TradeLoginManager(context);
        }
        // Each call rechecks trade login, always passing false as the second argument from here.
        dialog.checkTradeLogin(loginFailCallback, false);
    }

    public void showDepositDialog(final Context context, String balance, String unit) {
        StringBuffer title = new StringBuffer();
        title.append("<font color='");
        // Night mode picks lightThemeColor and day mode darkThemeColor; the colour goes into a
        // font tag that Html.fromHtml parses below.
        if (ThemeUtils.isNightMode()) {
            title.append(lightThemeColor);
        } else {
            title.append(darkThemeColor);
        }
        title.append("'>").append(context.getString(R.string.common_dialog_title)).append("</font>");

        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setTitle(Html.fromHtml(title.toString()));
        // The format string receives balance first and unit second, both exactly as the caller
        // passed them.
        commonDialog.setMessage(String.format(context.getString(R.string.deposite_content), balance, unit));
        commonDialog.setNegativeButton(R.string.cancel, null);
        commonDialog.setPositiveButton(R.string.goto_deposite, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DepositDialogHelper.this.dialog == null) {
                    DepositDialogHelper.this.dialog = new TradeLoginManager(context);
                }
                // The deposit page opens with the context passed to showDepositDialog, captured by
                // this listener.
                WebPageLauncher.openSaveMoney(context);
            }
        });

        commonDialog.show();
    }

    public void showRequestError(Context context, String msg) {
        CommonDialog commonDialog = new CommonDialog(context);
        // Fixed title from resources; msg is shown as given, with a single acknowledge button.
        commonDialog.setTitle(context.getString(R.string.request_error_title));
        commonDialog.setMessage(msg);

        commonDialog.setPositiveButton(R.string.i_konwn, null);
        commonDialog.show();
    }
}
