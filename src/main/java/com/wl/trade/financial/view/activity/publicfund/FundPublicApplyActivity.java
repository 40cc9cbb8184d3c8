/*
 * Buying a public fund runs in two loads and one send. onLoadData asks the presenter for the fund
 * detail and registers this screen with AssetManager. AssetManager loads either the fund account
 * or the assets, and showCurrencyFundInfos is called back once the assets arrive. onDetailInfo
 * fills in currency, and currency gates every balance read and the confirm button, so nothing
 * about cash happens before the detail lands. Confirm goes through the trade login to apply. The
 * presenter then answers through one callback: success, balance short, time-out or another error.
 */
package com.wl.trade.financial.view.activity.publicfund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.common.event.AccountChangedEvent;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FinancialBasicOrder;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;
import com.wl.trade.financial.presenter.FundApplyPresenter2;
import com.wl.trade.financial.view.CurrencyInfoView;
import com.wl.trade.financial.view.FundApplyView2;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.asset.AssetManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Buys (subscribes to) a public fund: the fund and its latest net value, the cash of its currency
 * that may be spent and the amount to put in. Sending needs the trade login; the cash account comes
 * from AssetManager's fund account and assets, loaded here (the cash shows once they are). Once the
 * order is taken the fund's position detail (with the order) opens; a timed-out order may be sent
 * again with the same request id. Opened from the fund's detail page.
 */
public class FundPublicApplyActivity extends BaseActivity<FundApplyPresenter2> implements FundApplyView2, CurrencyInfoView {

    /**
     * Intent key written by start and read back in initLayout.
     */
    private static final String EXTRA_PRODUCT_ID = "product_id";

    /**
     * Null when the activity is started without the extra, and then onLoadData loads nothing.
     */
    private String productId;
    /**
     * Set only by onDetailInfo and overwritten on each detail load. It stays null until the detail
     * arrives, so showCurrencyFundInfos, onEventMainThread and the confirm click all skip their
     * work before then.
     */
    private String currency;
    private TextView tvName;
    private TextView tvNav;
    private TextView tvBalance;
    private EditText etAmount;

    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, FundPublicApplyActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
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
        return R.layout.activity_fund_public_apply;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        appNavBar.setTitle(getString(R.string.fund_apply));
        tvName = view.findViewById(R.id.tvFundApplyName);
        tvNav = view.findViewById(R.id.tvFundApplyNav);
        tvBalance = view.findViewById(R.id.tvFundApplyBalance);
        etAmount = view.findViewById(R.id.etFundApplyAmount);
        view.findViewById(R.id.tvFundApplyConfirm).setOnClickListener(v -> {
            // Only emptiness is checked here, so any non-empty amount text goes to the presenter
            // exactly as typed.
            if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(etAmount.getText())) {
                ToastUtils.show(getString(R.string.pubfund_apply_amount_hint));
                return;
            }
            TradeLoginManager.create(this).checkTradeLogin(new com.wl.trade.main.callback.LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    // the assets need the trade login: loaded again, the cash that may be spent shows
                    AssetManager.getInstance().loadAssets(false);
                    apply(false);
                }
            }, false);
        });
    }

    @Override
    public void onLoadData() {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        presenter.loadPublicDetail(this, productId);
        // Makes this activity the receiver of showCurrencyFundInfos, and onDestroy clears it
        // again.
        AssetManager.getInstance().setSecondaryCurrencyView(this);
        // With no fund account yet, only the account is requested here; the assets are loaded
        // directly only when the account is already known.
        if (AssetManager.getInstance().getFundAccount() == null) {
            AssetManager.getInstance().loadFundAccount();
        } else {
            AssetManager.getInstance().loadAssets(false);
        }
    }

    /** AssetManager loaded the assets: the cash that may be spent is read again. */
    @Override
    public void showCurrencyFundInfos(List<AssetBean.CurrencyFundInfosBean> currencyFundInfos) {
        if (!TextUtils.isEmpty(currency)) {
            presenter.loadBalanceInfo(currency);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so AssetManager stops calling back into a finished
        // screen.
        AssetManager.getInstance().setSecondaryCurrencyView(null);
        super.onDestroy();
    }

    /**
     * retry is true only when called from the time-out dialog; the confirm path always passes
     * false.
     */
    private void apply(boolean retry) {
        // Without a fund account the order is not sent. The account is requested again, and the
        // user has to press confirm once more after it loads.
        if (AssetManager.getInstance().getFundAccount() == null) {
            ToastUtils.show(R.string.get_hs_fund_account_error);
            AssetManager.getInstance().loadFundAccount();
            return;
        }
        // The waiting dialog is not cancelable while the order is in flight.
        showWaiting("", false);
        // no fee rate or dividend choice is offered here: the server's defaults apply
        presenter.applyFund(this, productId, etAmount.getText().toString(), currency, "", "", retry);
    }

    @Override
    public void onDetailInfo(FundPublicDetailResult detail) {
        currency = detail.getCurrency();
        // Shows the product name followed by the currency's display name in parentheses.
        tvName.setText(detail.getProductName() + "(" + CurrencyUtils.getCurrencyName(currency) + ")");
        tvNav.setText(NumberFormatUtils.formatPrice(detail.getNav()));
        // The first balance read happens here, because only now is the currency known.
        presenter.loadBalanceInfo(currency);
    }

    @Override
    public void onDetailInfoError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onBalanceInfoSuccess(String enableBalance) {
        // The balance string takes the spendable amount first, then the currency name.
        tvBalance.setText(getString(R.string.funds_cash_buy_balance, enableBalance, CurrencyUtils.getCurrencyName(currency)));
    }

    @Override
    public void onBalanceInfoFailed() {
        // A failed balance read shows the placeholder rather than keeping a stale figure.
        tvBalance.setText(R.string.place_holder);
    }

    @Override
    public void applyFundSuccess(FundApplyOrder order) {
        ToastUtils.show(getString(R.string.pubfund_apply_sent));
        // the public funds' pages (positions, orders) load again: kind 11, an order placed
        EventBus.getDefault().post(new IntPair(11, 1));
        // Opens the holding page before this screen finishes, so back returns past the purchase
        // form.
        FundPublicPositionDetailActivity.start(this, productId);
        finish();
    }

    @Override
    public void onBalanceNotEnough(String amount, FinancialBasicOrder order) {
        ToastUtils.show(getString(R.string.funds_private_balance_short, amount));
        // The balance is read again so the shown cash matches what the server compared against.
        presenter.loadBalanceInfo(currency);
    }

    @Override
    public void onTimeOutException() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.order_time_out);
        dialog.setMessage(R.string.order_time_out_des);
        // Not cancelable, so the user must pick cancel or retry. Retry runs apply(true), which
        // checks the fund account again before resending.
        dialog.setCancelable(false);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.retry_order, (d, which) -> apply(true));
        dialog.show();
    }

    @Override
    public void onOtherException(String message) {
        ToastUtils.show(message);
    }

    /** The signed-in user or trade account changed: the cash that may be spent is read again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangedEvent event) {
        if (!TextUtils.isEmpty(currency)) {
            presenter.loadBalanceInfo(currency);
        }
    }
}
