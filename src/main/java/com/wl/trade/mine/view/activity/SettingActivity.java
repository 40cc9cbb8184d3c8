package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.util.PreferenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The settings page, as far as the trade login needs it: the switch for logging in to trade with
 * the fingerprint (FOLLOW_FINGERPRINT_SWITCH, read by TradeLoginManager), which the trade login's
 * fingerprint tip opens.
 */
public class SettingActivity extends BaseActivity<BasePresenter> {
    private CompoundButton switchFingerprint;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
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
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_f10_setting;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        appNavBar.setTitle(getString(R.string.f10_setting_title));
        switchFingerprint = view.findViewById(R.id.switchFingerprintLogin);
        refreshSwitch();
        switchFingerprint.setOnCheckedChangeListener((button, checked) ->
                PreferenceUtils.putBoolean("FOLLOW_FINGERPRINT_SWITCH", checked));
    }

    private void refreshSwitch() {
        switchFingerprint.setChecked(PreferenceUtils.getBoolean("FOLLOW_FINGERPRINT_SWITCH", false));
    }

    /** The stored settings changed elsewhere: the switch shows them again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder event) {
        refreshSwitch();
    }
}
