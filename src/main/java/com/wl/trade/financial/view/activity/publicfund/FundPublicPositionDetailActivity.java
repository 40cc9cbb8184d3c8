/*
 * One public fund holding is loaded by two presenters. The base presenter fills in the position
 * and stores currency and availableShare. redeemPresenter shows the net value and loads the fund
 * account, and it also sends redemptions, answering through the inner RedeemView. The fund's
 * orders are a child fragment placed in initLayout. A redemption first checks the typed shares
 * against availableShare, then passes the trade login, shows the waiting dialog and calls
 * redeemFund. Each RedeemView outcome dismisses that dialog. IntPair events reload only the
 * position, not the net value.
 */
package com.wl.trade.financial.view.activity.publicfund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;
import com.wl.trade.financial.model.bean.FundPublicPositionDetail;
import com.wl.trade.financial.presenter.FundPositionDetailPresenter;
import com.wl.trade.financial.presenter.FundRedeemPresenter2;
import com.wl.trade.financial.view.FundPositionDetailView;
import com.wl.trade.financial.view.FundRedeemView;
import com.wl.trade.financial.view.fragment.publicfund.FundPublicOrderFragment;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.util.TradeLoginManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;

/**
 * One public fund holding: the fund and its latest net value, the shares held and those that may be
 * redeemed, market value, profit and the money of subscriptions still waiting; buying more
 * (FundPublicApplyActivity), redeeming shares (FundRedeemPresenter2, after the trade login) and the
 * fund's orders below (FundPublicOrderFragment, where an order is cancelled). Loaded again when a
 * public fund order changes. Opened from a row of the public fund positions and after a purchase.
 */
public class FundPublicPositionDetailActivity extends BaseActivity<FundPositionDetailPresenter>
        implements FundPositionDetailView {

    private static final String EXTRA_PRODUCT_ID = "product_id";

    private String productId;
    /**
     * Taken from the position detail and passed to redeemFund, so it is null until the position
     * has loaded.
     */
    private String currency;
    /**
     * A decimal string from the position detail. While it is null, checkAndRedeem refuses every
     * amount with the over-amount message.
     */
    private String availableShare;
    private TextView tvName;
    private TextView tvNav;
    private TextView tvShare;
    private TextView tvValue;
    private TextView tvProfit;
    private TextView tvPending;
    private EditText etRedeemShare;
    /**
     * Created here and not by BaseActivity, so it is attached in initLayout and detached in
     * onDestroy.
     */
    private final FundRedeemPresenter2 redeemPresenter = new FundRedeemPresenter2();

    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, FundPublicPositionDetailActivity.class);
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
        return R.layout.activity_fund_public_position_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        appNavBar.setTitle(getString(R.string.pubfund_position_title));
        tvName = view.findViewById(R.id.tvFundPublicPositionName);
        tvNav = view.findViewById(R.id.tvFundPublicPositionNav);
        tvShare = view.findViewById(R.id.tvFundPublicPositionShare);
        tvValue = view.findViewById(R.id.tvFundPublicPositionValue);
        tvProfit = view.findViewById(R.id.tvFundPublicPositionProfit);
        tvPending = view.findViewById(R.id.tvFundPublicPositionPending);
        etRedeemShare = view.findViewById(R.id.etFundPublicRedeemShare);
        view.findViewById(R.id.tvFundPublicPositionBuy).setOnClickListener(v -> FundPublicApplyActivity.start(this, productId));
        view.findViewById(R.id.tvFundPublicRedeem).setOnClickListener(v -> checkAndRedeem());
        redeemPresenter.attachView(new RedeemView());
        // The order list is handed the product id so it shows this fund's orders only.
        replaceFragment(R.id.flFundPublicOrders, FundPublicOrderFragment.newInstance(productId));
    }

    @Override
    public void onLoadData() {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        presenter.loadPositionDetail(this, productId);
        // The net value comes through redeemPresenter, not the position presenter, and arrives at
        // RedeemView.onDetailInfo.
        redeemPresenter.loadPublicDetail(this, productId);
        redeemPresenter.loadFundAccount(this);
    }

    @Override
    protected void onDestroy() {
        redeemPresenter.detachView();
        super.onDestroy();
    }

    /** A public fund order changed (kind 11): the holding is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        // Only events whose secondValue is 11 reload, and never without a product id.
        if (event.secondValue == 11 && !TextUtils.isEmpty(productId)) {
            presenter.loadPositionDetail(this, productId);
        }
    }

    /** A share count above zero and within the shares that may be redeemed goes out after the trade login. */
    private void checkAndRedeem() {
        // Trimmed, so " 1.5 " parses as 1.5. The same trimmed text is sent unchanged as the share
        // count.
        String share = etRedeemShare.getText().toString().trim();
        BigDecimal wanted;
        try {
            wanted = new BigDecimal(share);
        } catch (NumberFormatException e) {
            ToastUtils.show(getString(R.string.pubfund_redeem_share_hint));
            return;
        }
        // Zero and negative counts are refused, e.g. "0" or "-3".
        if (wanted.signum() <= 0) {
            ToastUtils.show(getString(R.string.pubfund_redeem_share_hint));
            return;
        }
        // compareTo ignores scale. With "100.00" available, "100" passes because the two compare
        // equal, while "100.01" is refused.
        if (TextUtils.isEmpty(availableShare) || wanted.compareTo(new BigDecimal(availableShare)) > 0) {
            ToastUtils.show(getString(R.string.redeem_amount_over));
            return;
        }
        TradeLoginManager.create(this).checkTradeLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                // The waiting dialog opens only once login succeeds, and each RedeemView outcome
                // closes it.
                showWaiting("", false);
                redeemPresenter.redeemFund(FundPublicPositionDetailActivity.this, productId, share, "", currency, false);
            }
        }, false);
    }

    @Override
    public void onPositionDetailSuccess(FundPublicPositionDetail detail) {
        // Both values are kept for checkAndRedeem, and every position reload refreshes them.
        currency = detail.currency;
        availableShare = detail.availableShare;
        tvName.setText(detail.productName + "(" + CurrencyUtils.getCurrencyName(detail.currency) + ")");
        // One string holds the shares held, then the shares that may be redeemed.
        tvShare.setText(getString(R.string.pubfund_position_share, NumberFormatUtils.formatShare(detail.holdShare),
                NumberFormatUtils.formatShare(detail.availableShare)));
        tvValue.setText(NumberFormatUtils.formatAmount(this, detail.marketValue));
        tvProfit.setText(NumberFormatUtils.formatAmount(this, detail.profit));
        // The profit text is converted to a double so its sign picks the colour.
        ProfitColorUtils.setProfitColor(tvProfit, NumberUtils2.toDouble(detail.profit), true);
        // The money of waiting subscriptions, followed by the currency name.
        tvPending.setText(getString(R.string.pubfund_position_pending, NumberFormatUtils.formatAmount(this, detail.pendingAmount),
                CurrencyUtils.getCurrencyName(detail.currency)));
    }

    @Override
    public void onPositionDetailFailed() {
        ToastUtils.show(getString(R.string.server_error));
    }

    /** The redemption's outcome and the fund's latest net value, from FundRedeemPresenter2. */
    private class RedeemView implements FundRedeemView {
        @Override
        public void onDetailInfo(FundPublicDetailResult detail) {
            // The net value is formatted with formatNavPrice, and a missing date shows the
            // placeholder.
            tvNav.setText(getString(R.string.pubfund_position_nav, NumberFormatUtils.formatNavPrice(detail.getNav()),
                    TextUtils.isEmpty(detail.getNavDate()) ? getString(R.string.place_holder) : detail.getNavDate()));
        }

        @Override
        public void onDetailInfoError(Throwable e) {
            tvNav.setText(R.string.place_holder);
        }

        @Override
        public void onRedeemSuccess(FundApplyOrder order) {
            dismissWaiting();
            // The input is cleared so the same count is not sent again by a second tap.
            etRedeemShare.setText("");
            ToastUtils.show(getString(R.string.pubfund_redeem_sent));
        }

        @Override
        public void onRedeemTimeOut() {
            dismissWaiting();
            ToastUtils.show(getString(R.string.order_time_out_des));
        }

        /** The presenter has shown why. */
        @Override
        public void onRedeemOtherError() {
            dismissWaiting();
        }

        /**
         * These three forward to the activity, because the waiting dialog and refresh state belong
         * to it.
         */
        @Override
        public void showWaiting(String message, boolean cancelable) {
            FundPublicPositionDetailActivity.this.showWaiting(message, cancelable);
        }

        @Override
        public void dismissWaiting() {
            FundPublicPositionDetailActivity.this.dismissWaiting();
        }

        @Override
        public void resetRefreshStatus() {
            FundPublicPositionDetailActivity.this.resetRefreshStatus();
        }
    }
}
