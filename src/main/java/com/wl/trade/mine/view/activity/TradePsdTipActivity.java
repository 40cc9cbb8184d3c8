/*
 * Shows a one-button page that sends the user to the security settings web page to set a trade
 * password. Once that page is opened, this tip page closes itself.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.help.WebPageLauncher;

/**
 * Tells the user that the trade account has no trade password yet (the server's pwd_flag is "0")
 * and leads to the security settings page, where it is set.
 */
public class TradePsdTipActivity extends BaseActivity<BasePresenter> {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TradePsdTipActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, such as the application or a service.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_trade_psd_tip;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.trade_password_title));
        view.findViewById(R.id.btnSetTradePsd).setOnClickListener(v -> {
            WebPageLauncher.openSecuritySettings(this);
            // Finishing after the launch means Back from the settings page returns to the screen
            // before this tip, not to the tip again.
            finish();
        });
    }
}
