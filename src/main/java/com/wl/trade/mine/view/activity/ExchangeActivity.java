/*
 * Currency exchange screen that opens only for a logged-in trading user. The static startActivity
 * first runs checkLogin, and only from its success runs checkTradeLogin. Only that inner success
 * starts the activity, with the cover flag and money type as extras. initLayout styles the bars,
 * installs a back handler and calls initData. initData loads the fund account and, on a non-null
 * result, places an ExchangeSingleFragment in mFlContent. singleFragment is shared by that load
 * and the back handler.
 */
package com.wl.trade.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.ThemeUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.mine.view.fragment.ExchangeSingleFragment;

public class ExchangeActivity extends BaseActivity {
    /**
     * Read from the intent in initData and passed to the fragment; false when the extra is
     * missing.
     */
    private boolean needCover;
    public static final String NEED_COVER = "need_cover";
    public static final String MONEY_TYPE = "money_type";
    private String mMoneyType;

    /**
     * Null until the fund account has loaded and the fragment has been created.
     */
    private ExchangeSingleFragment singleFragment;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_exchange;
    }

    private void initData() {
        needCover = getIntent().getBooleanExtra(NEED_COVER,false);
        // Null when the extra is absent; the one-argument startActivity passes an empty string
        // instead.
        mMoneyType = getIntent().getStringExtra(MONEY_TYPE);
        // The outcome arrives in onResult or onFailure below; no fragment is shown until onResult
        // gets a non-null account.
        addSubscription(FundAccountLoader.loadFundAccount()
                .compose(ApiTransformers.applySchedulers())
                .subscribe(new ApiSubscriber<FundAccountBean>(this){

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed load is only logged and reported to crash reporting, so the
                        // screen stays without content.
                        LogUtils.error(e, "tag_trade_exchange : getFundAccount response error-" + e.getMessage());
                        BuglyLog.e("tag_trade_exchange : (getFundAccount)", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onResult(FundAccountBean fundAccountBean) {
                        if (fundAccountBean != null) {
                            singleFragment = ExchangeSingleFragment.newInstance(fundAccountBean, needCover,mMoneyType);
                            // The fragment replaces whatever is in mFlContent, under the given tag
                            // string.
                            replaceFragment(R.id.mFlContent, singleFragment, ".com.wl.trade.mine.view.fragment.ExchangeSingleFragment");
                        }
                    }
                }));
    }

    public static void startActivity(Context context) {
        // Default entry: no cover and an empty money type.
        startActivity(context, false, "");
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this);
        // 更改状态栏颜色
        if (ThemeUtils.isDarkTheme()) {
            // The dark theme uses the exchange background colour for the status bar; the light
            // theme uses white.
            getWindow().setStatusBarColor(getResources().getColor(R.color.ui_bg_exchange));
        } else{
            getWindow().setStatusBarColor(getResources().getColor(R.color.ui_text_white));
        }
        appNavBar.setBackground(R.color.ui_bg_exchange);
        setOnBackPressedListener(new BackListener() {
            @Override
            public Boolean doBack() {
                // Before the fragment exists the handler returns true. Afterwards the fragment's
                // handleBack result decides.
                if (singleFragment == null) {
                    return true;
                }
                return singleFragment.handleBack();
            }
        });
        // Called after the back handler is installed, so a back press during loading is already
        // handled.
        initData();
        appNavBar.setTitle(getString(R.string.service_exchange));

    }


    public static void startActivity(final Context context, final boolean needCover, final String moneyType){
        final TradeLoginManager loginManager = TradeLoginManager.create(context);
        loginManager.checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                // Runs only after the general login check succeeds; only onSuccess is overridden,
                // so the screen starts only when both checks pass.
                loginManager.checkTradeLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        Intent easterEggIntent = new Intent(context, ExchangeActivity.class);
                        easterEggIntent.putExtra(NEED_COVER,needCover);
                        easterEggIntent.putExtra(MONEY_TYPE,moneyType);
                        context.startActivity(easterEggIntent);
                    }
                },false);
            }
        });
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }
}
