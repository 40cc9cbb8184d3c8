/*
 * Shows how much is owed in one currency and offers three ways to repay it. initLayout registers
 * the screen as AssetHelper's cash-detail listener and starts a load; each onCashDetail result
 * writes the balance of the matching currency into the value text. Several EventBus event types do
 * nothing but start another asset load, whose result comes back through the same listener. The
 * listener is cleared in onDestroy so results stop reaching this screen.
 */
package com.wl.trade.trade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.event.TabSwitchEvent;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.mine.view.activity.ExchangeActivity;
import com.wl.trade.mine.view.widget.SettingItem;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderDraft;
import com.wl.trade.n.order.TradeMarker;
import com.wl.trade.n.view.CashDetailView;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.asset.AssetHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The repayment guide for a currency whose cash balance is negative: shows the amount owed and
 * offers the three ways to repay it (deposit money, exchange from another currency, sell stock).
 * The amount is refreshed whenever the assets change.
 */
public class RepaymentGuideActivity extends BaseActivity implements CashDetailView {

    private static final String EXTRA_MONEY_TYPE = "money_type";
    /** MainActivity's code for the trade tab. */
    private static final int TAB_SWITCH_TRADE = 305;

    @BindView(R.id.tv_repayment_label)
    TextView tvRepaymentLabel;
    @BindView(R.id.tv_repayment_value)
    TextView tvRepaymentValue;
    @BindView(R.id.tv_repayment_desc)
    TextView tvRepaymentDesc;
    @BindView(R.id.tv_repayment_question)
    TextView tvRepaymentQuestion;
    @BindView(R.id.si_repayment_fund_save)
    SettingItem siRepaymentFundSave;
    @BindView(R.id.si_repayment_fund_exchange)
    SettingItem siRepaymentFundExchange;
    @BindView(R.id.si_repayment_stock_sell)
    SettingItem siRepaymentStockSell;

    /**
     * Read from the intent in initLayout and compared against every cash result; it is whatever
     * the launcher was given.
     */
    private String moneyType;

    public static void start(Context context, String moneyType) {
        Intent intent = new Intent(context, RepaymentGuideActivity.class);
        intent.putExtra(EXTRA_MONEY_TYPE, moneyType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_g12_repayment_guide;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public void initLayout(View rootView) {
        super.initLayout(rootView);
        // Must run before any bound field below is used; the fields are null until then.
        ButterKnife.bind(this, rootView);
        moneyType = getIntent().getStringExtra(EXTRA_MONEY_TYPE);
        appNavBar.setTitle(getString(R.string.g12_repayment_guide));
        // The label names the currency's unit, derived from the same moneyType used to pick the
        // balance.
        tvRepaymentLabel.setText(getString(R.string.g12_repayment_owed, CurrencyUtils.getCurrencyUnit(moneyType, this)));
        tvRepaymentDesc.setText(R.string.g12_repayment_desc);
        // Registered before any load starts so that load's result is delivered here.
        AssetHelper.getInstance().setCashDetailListener(this);
        if (AssetHelper.getInstance().getCurrentFundAccount() == null) {
            // Opened before the trade tab loaded the account: loading it loads the assets too.
            AssetHelper.getInstance().loadFundAccount();
        } else {
            // The account is already known, so only the assets are reloaded.
            AssetHelper.getInstance().loadAssets(false);
        }
    }

    @Override
    public void onCashDetail(AssetBean result) {
        // A result without per-currency data leaves the value text as it was.
        if (result == null || result.getCurrencyFundInfos() == null) {
            return;
        }
        for (AssetBean.CurrencyFundInfosBean info : result.getCurrencyFundInfos()) {
            // Both sides go through toMoneyType so the intent's currency and each row's currency
            // compare in the same form; if several rows match, the last one written stays.
            if (CurrencyUtils.toMoneyType(moneyType).equals(CurrencyUtils.toMoneyType(info.getMoneyType()))) {
                tvRepaymentValue.setText(NumberFormatUtils.formatAmount(info.getEnableCurrencyBalance(), true));
            }
        }
    }

    /**
     * One handler for the four entries, chosen by view id.
     */
    @OnClick({R.id.tv_repayment_question, R.id.si_repayment_fund_save, R.id.si_repayment_fund_exchange, R.id.si_repayment_stock_sell})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_repayment_question) {
            WebPageLauncher.openHelp(this);
        } else if (id == R.id.si_repayment_fund_save) {
            WebPageLauncher.openSaveMoney(this);
        } else if (id == R.id.si_repayment_fund_exchange) {
            ExchangeActivity.startActivity(this);
        } else if (id == R.id.si_repayment_stock_sell) {
            // The positions are sold from the trade tab.
            MainActivity.start(this);
            // Posted right after starting MainActivity, as a TabSwitchEvent lambda returning the
            // trade tab's code.
            EventBus.getDefault().post((TabSwitchEvent) () -> TAB_SWITCH_TRADE);
        }
    }

    /**
     * The four handlers share a name and differ only in parameter type, which is how EventBus
     * picks them; each just reloads the assets, and the new amount arrives through onCashDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(OrderDraft event) {
        AssetHelper.getInstance().loadAssets(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(CountHolder event) {
        AssetHelper.getInstance().loadAssets(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(ConfirmDialogStub event) {
        AssetHelper.getInstance().loadAssets(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(TradeMarker event) {
        AssetHelper.getInstance().loadAssets(false);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the shared AssetHelper instance no longer calls back into this
        // destroyed screen.
        AssetHelper.getInstance().setCashDetailListener(null);
        super.onDestroy();
    }
}
