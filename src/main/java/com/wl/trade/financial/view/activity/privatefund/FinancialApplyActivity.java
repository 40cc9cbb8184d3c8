/*
 * Collects an amount for one private fund and sends the request that matches the apply type passed
 * by the launching screen. initLayout reads the four extras and picks the title. onLoadData asks
 * for the product detail and, when the currency is already known, for the available balance. When
 * the currency came empty, onDetailInfo takes it from the detail and asks for the balance then, so
 * the balance is requested once either way. send picks the presenter call, and each FundApplyView
 * callback that answers it closes the waiting dialog; success finishes the screen.
 */
package com.wl.trade.financial.view.activity.privatefund;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FinancialBasicOrder;
import com.wl.trade.financial.model.bean.FinancialDetailResultNew;
import com.wl.trade.financial.model.bean.FundWorthInfo;
import com.wl.trade.financial.model.bean.ReservationBean;
import com.wl.trade.financial.model.bean.SubscribeFundSuccessBean;
import com.wl.trade.financial.presenter.FundApplyPresenter;
import com.wl.trade.financial.view.FinancialDetailView;
import com.wl.trade.financial.view.FundApplyView;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.trade.model.bean.AssetBean;

/**
 * Applies for a private fund. The apply type comes from FundApplyStatus: "1" reserves, "2" pays
 * the rest of a reserved order (its order number given), "3" subscribes. The product's detail
 * tells its name and currency, whose available cash is shown; a timed-out order can be sent again
 * with the same request id.
 */
public class FinancialApplyActivity extends BaseActivity<FundApplyPresenter> implements FundApplyView, FinancialDetailView {

    private static final String EXTRA_APPLY_TYPE = "apply_type";
    private static final String EXTRA_FUND_ID = "fund_id";
    private static final String EXTRA_ORDER_NO = "order_no";
    private static final String EXTRA_CURRENCY = "currency";

    private String applyType;
    private String fundId;
    private String orderNo;
    /**
     * Starts as the caller's extra and is overwritten only once, by the first detail that brings a
     * currency while this is still empty.
     */
    private String currency;
    private TextView tvName;
    private TextView tvBalance;
    private EditText etAmount;

    /**
     * @param orderNo  the reserved order whose rest is paid (apply type "2"), else ""
     * @param currency the product's currency when known, else "" (the detail tells it)
     */
    public static void startActivity(Activity activity, String applyType, String fundId, String orderNo, String currency) {
        // With no activity to start from, nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FinancialApplyActivity.class);
        intent.putExtra(EXTRA_APPLY_TYPE, applyType);
        intent.putExtra(EXTRA_FUND_ID, fundId);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_CURRENCY, currency);
        activity.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_funds_private_apply;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        applyType = getIntent().getStringExtra(EXTRA_APPLY_TYPE);
        fundId = getIntent().getStringExtra(EXTRA_FUND_ID);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        currency = getIntent().getStringExtra(EXTRA_CURRENCY);
        // "1" gets the reservation title, "2" the final-payment title, and any other value, null
        // included, the apply title.
        appNavBar.setTitle(getString("1".equals(applyType) ? R.string.make_an_appointment
                : "2".equals(applyType) ? R.string.pay_final_payment : R.string.fund_apply));
        tvName = view.findViewById(R.id.tvFundsApplyName);
        tvBalance = view.findViewById(R.id.tvFundsApplyBalance);
        etAmount = view.findViewById(R.id.etFundsApplyAmount);
        // A tap from the button is never a retry; only the time-out dialog sends with retry set.
        view.findViewById(R.id.tvFundsApplyConfirm).setOnClickListener(v -> send(false));
    }

    @Override
    public void onLoadData() {
        // Without a fund id nothing is loaded, so the name and balance keep the layout's text.
        if (TextUtils.isEmpty(fundId)) {
            return;
        }
        presenter.loadDetail(this, this, fundId);
        if (!TextUtils.isEmpty(currency)) {
            presenter.fetchBalance(this, CurrencyUtils.normalize(currency));
        }
    }

    /**
     * retry is passed to redeemFund and applyFund only; the amount is re-read from the field on
     * every call, so a retry sends whatever the field holds now.
     */
    private void send(boolean retry) {
        String amount = etAmount.getText().toString().trim();
        // A blank or whitespace-only amount stops here, before the waiting dialog, so no callback
        // is needed to close it.
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.show(getString(R.string.funds_private_amount_hint));
            return;
        }
        showWaiting("", false);
        if ("1".equals(applyType)) {
            presenter.redeemFund(this, fundId, amount, "", retry);
        } else if ("2".equals(applyType) && !TextUtils.isEmpty(orderNo)) {
            // This call takes the reserved order's number rather than the fund id, and it gets no
            // retry flag.
            presenter.subscribeFund(this, orderNo, amount);
        } else {
            presenter.applyFund(this, fundId, amount, "", retry);
        }
    }

    @Override
    public void onDetailInfo(FinancialDetailResultNew detail) {
        tvName.setText(detail.fundChName);
        // A currency given by the caller wins over the detail's. Once a currency is set, later
        // details never fetch the balance again.
        if (TextUtils.isEmpty(currency) && !TextUtils.isEmpty(detail.currency)) {
            currency = detail.currency;
            presenter.fetchBalance(this, CurrencyUtils.normalize(currency));
        }
    }

    @Override
    public void onDetailInfoError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    /** The apply screen shows no net worth. */
    @Override
    public void onFundWorth(FundWorthInfo worthInfo) {
    }

    @Override
    public void onFundWorthError(Throwable e) {
    }

    @Override
    public void onBalanceInfoSuccess(AssetBean.CurrencyFundInfosBean currencyFundInfo) {
        // The amount is formatted by NumberFormatUtils and followed by the name of the currency
        // held in the field.
        tvBalance.setText(getString(R.string.funds_cash_buy_balance,
                NumberFormatUtils.formatAmount(this, currencyFundInfo.getEnableCurrencyBalance()),
                CurrencyUtils.getCurrencyName(currency)));
    }

    @Override
    public void onBalanceInfoFailed() {
        tvBalance.setText(R.string.place_holder);
    }

    @Override
    public void fetchReservationSuccess(ReservationBean reservation) {
        // A reservation result only closes the dialog; the screen stays open, unlike
        // subscribeFundSuccess.
        dismissWaiting();
    }

    @Override
    public void fetchReservationException(Throwable e) {
        dismissWaiting();
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void subscribeFundSuccess(SubscribeFundSuccessBean result) {
        dismissWaiting();
        ToastUtils.show(getString(R.string.funds_private_apply_sent));
        finish();
    }

    @Override
    public void onBalanceNotEnough(String amount, FinancialBasicOrder order) {
        dismissWaiting();
        // Only the amount is shown; the order argument is not used.
        ToastUtils.show(getString(R.string.funds_private_balance_short, amount));
    }

    @Override
    public void onTimeOutException() {
        dismissWaiting();
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.order_time_out);
        dialog.setMessage(R.string.order_time_out_des);
        // The dialog cannot be dismissed by the user, so a choice is required: cancel just closes
        // it, and retry calls send(true).
        dialog.setCancelable(false);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.retry_order, (d, which) -> send(true));
        dialog.show();
    }

    @Override
    public void onOtherException(String message) {
        dismissWaiting();
        ToastUtils.show(message);
    }
}
