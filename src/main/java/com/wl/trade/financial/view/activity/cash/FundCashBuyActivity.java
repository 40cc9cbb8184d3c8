/*
 * Loads the cash fund list to settle which product, name and currency the purchase uses, then
 * shows that currency's available cash. A tap passes only with a product and an amount, goes
 * through the presenter's restriction check, and needs the fund account from AssetManager before
 * the order is sent. Success opens the new order's detail and closes this screen; a timeout offers
 * a retry. The balance reloads whenever the assets or the account change.
 */
package com.wl.trade.financial.view.activity.cash;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.common.event.AccountChangedEvent;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.BuyFundCashResult;
import com.wl.trade.financial.model.bean.FundCashListResult;
import com.wl.trade.financial.presenter.FundTradePresenter;
import com.wl.trade.financial.view.widget.AssetLoadListener;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.trade.net.asset.AssetManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Buys a cash fund (cash treasure) product: the product (given, or else the first one the server
 * lists), the available cash of its currency and the amount to put in. The trade restriction check
 * comes first; a purchase that timed out can be sent again with the same request id.
 */
public class FundCashBuyActivity extends BaseActivity<FundTradePresenter> implements AssetLoadListener {

    private static final String EXTRA_PRODUCT_ID = "product_id";

    /**
     * Comes from the intent and may be null; getFundCashList then fills it with the first listed
     * product.
     */
    private String productId;
    private String productName;
    /**
     * HKD until the product list names the product's currency, so the first balance request uses
     * this default.
     */
    private String currency = "HKD";
    private TextView tvProductName;
    private TextView tvBalance;
    private EditText etAmount;
    private TextView tvBuy;

    public static void start(Context context) {
        startWithProduct(context, null);
    }

    public static void startWithProduct(Context context, String productId) {
        Intent intent = new Intent(context, FundCashBuyActivity.class);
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
        return R.layout.activity_fund_cash_buy;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        appNavBar.setTitle(getString(R.string.funds_cash_buy_title));
        tvProductName = view.findViewById(R.id.tvFundsBuyProduct);
        tvBalance = view.findViewById(R.id.tvFundsBuyBalance);
        etAmount = view.findViewById(R.id.etFundsBuyAmount);
        tvBuy = view.findViewById(R.id.tvFundsBuy);
        tvBuy.setOnClickListener(v -> {
            // Without a product, for example before the list has loaded, or without an amount,
            // only the hint shows and nothing is sent.
            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(etAmount.getText())) {
                ToastUtils.show(getString(R.string.funds_cash_buy_amount_hint));
                return;
            }
            // A tap reaches buy only through the presenter's callback; the timeout retry calls buy
            // directly.
            presenter.checkTradeRestriction(this, () -> buy(false));
        });
    }

    @Override
    public void onLoadData() {
        // the product list tells the product's name and currency (and the product, when none was given)
        presenter.loadFundCashList(this, 1, 20);
        // Asks for the default currency's balance at once; getFundCashList asks again once the
        // real currency is known.
        presenter.loadFundBalance(currency);
        // Starts the fund account load now, so it may already be present when buy checks for it.
        if (AssetManager.getInstance().getFundAccount() == null) {
            AssetManager.getInstance().loadFundAccount();
        }
    }

    private void buy(boolean retry) {
        // the purchase is sent with the fund account's cash account (FundTradePresenter.buyFund)
        if (AssetManager.getInstance().getFundAccount() == null) {
            // Without the account the tap ends here with a toast and a fresh load; the user must
            // tap again once the account arrives.
            ToastUtils.show(R.string.get_hs_fund_account_error);
            AssetManager.getInstance().loadFundAccount();
            return;
        }
        showWaiting("", false);
        // retry is false for a tap and true from the timeout dialog; the amount goes as the raw
        // text typed.
        presenter.buyFund(this, productId, currency, etAmount.getText().toString(), retry);
    }

    @Override
    public void getFundCashList(FundCashListResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        // Takes the first product when none was given, else the one with the same id. Example: no
        // id and a list of A (USD) then B (HKD) picks A and switches the currency to USD; an id of
        // B picks B. With no match, productName stays null and the currency is unchanged.
        for (FundCashListResult.DataBean product : result.getData()) {
            if (TextUtils.isEmpty(productId) || TextUtils.equals(productId, product.getProductId())) {
                productId = product.getProductId();
                productName = product.getProductName();
                if (!TextUtils.isEmpty(product.getCurrency())) {
                    currency = product.getCurrency();
                }
                break;
            }
        }
        // Falls back to the bare product id when no name was found, else shows the name followed
        // by the currency name in brackets.
        tvProductName.setText(TextUtils.isEmpty(productName) ? productId
                : productName + "(" + CurrencyUtils.getCurrencyName(currency) + ")");
        presenter.loadFundBalance(currency);
    }

    @Override
    public void onBalanceInfoSuccess(String balance) {
        tvBalance.setText(getString(R.string.funds_cash_buy_balance, balance, CurrencyUtils.getCurrencyName(currency)));
    }

    @Override
    public void onBalanceInfoFailed() {
        tvBalance.setText(R.string.place_holder);
    }

    @Override
    public void buyFundCashSuccess(BuyFundCashResult result) {
        dismissWaiting();
        // the cash fund pages load again, as after a redemption (IntPair of kind 13)
        EventBus.getDefault().post(new IntPair(13, 1));
        // Without an order number there is no detail to open, so only a toast confirms the send.
        if (result != null && !TextUtils.isEmpty(result.getOrderNo())) {
            // Type 1 makes the detail screen title the order a purchase until the order itself
            // loads.
            FundCashOrderDetailActivity.startRedeemActivity(this, result.getOrderNo(), 1);
        } else {
            ToastUtils.show(getString(R.string.funds_cash_buy_sent));
        }
        // Closes in both branches, so backing out of the order detail skips this form.
        finish();
    }

    @Override
    public void onTimeOutException() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.order_time_out);
        dialog.setMessage(R.string.order_time_out_des);
        dialog.setCancelable(false);
        dialog.setNegativeButton(R.string.cancel, null);
        // Retries with retry true, without a second restriction check.
        dialog.setPositiveButton(R.string.retry_order, (d, which) -> buy(true));
        dialog.show();
    }

    @Override
    public void onOtherException(String message) {
        ToastUtils.show(message);
    }

    /** AssetManager reloaded the assets: the balance is read again. */
    @Override
    public void onAssetDataLoadSuccess() {
        presenter.loadFundBalance(currency);
    }

    /**
     * Sticky, so an account change posted before this screen registered is still delivered, and
     * the balance reloads for the current currency.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AccountChangedEvent event) {
        presenter.loadFundBalance(currency);
    }
}
