/*
 * Builds the customer service URL from TradeConstants.ACCOUNT_URL, has UrlUtils add the base
 * parameters, and opens it in the app's web page with a localized title.
 */
package com.wl.trade.main.util;

import android.content.Context;

import com.wl.trade.R;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.help.WebPageLauncher;

/** Opens the customer service page where the user can ask an adviser. */
public class ConsultHelper {

    public static void openConsult(Context context) {
        if (context == null) {
            return;
        }
        String url = UrlUtils.appendBaseParams(TradeConstants.ACCOUNT_URL + "createAccount/contactService");
        WebPageLauncher.openWebPage(context, context.getString(R.string.setting_customer_service), url);
    }
}
