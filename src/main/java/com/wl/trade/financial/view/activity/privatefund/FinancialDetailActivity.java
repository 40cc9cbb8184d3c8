/*
 * Shows one private fund and opens the apply screen when the fund's state allows it. onLoadData
 * asks FinancialDetailPresenter for the detail. onDetailInfo keeps the detail, fills the views and
 * passes its status and applyStatus to FundApplyStatus, whose statusText and canApply drive the
 * button. A tap checks the user's risk level against the fund's before starting
 * FinancialApplyActivity with the apply type FundApplyStatus chose and the detail's currency. Any
 * IntPair event loads the detail again.
 */
package com.wl.trade.financial.view.activity.privatefund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FinancialDetailResultNew;
import com.wl.trade.financial.model.bean.FundWorthInfo;
import com.wl.trade.financial.presenter.FinancialDetailPresenter;
import com.wl.trade.financial.view.FinancialDetailView;
import com.wl.trade.fund.config.FundApplyStatus;
import com.wl.trade.fund.config.FundRiskInfoManager;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.ToastUtils;

/**
 * One private fund product: name, label, risk level and currency, with the apply button in the
 * state FundApplyStatus works out from the product's codes (reserve, apply, pay the rest).
 */
public class FinancialDetailActivity extends BaseActivity<FinancialDetailPresenter> implements FinancialDetailView {

    private static final String EXTRA_FUND_ID = "fund_id";

    private String fundId;
    /**
     * The last detail received; apply() reads its risk level and currency, and does nothing while
     * it is null.
     */
    private FinancialDetailResultNew detail;
    /**
     * A single instance updated in place, so apply() uses the apply type from the last detail that
     * carried both codes.
     */
    private final FundApplyStatus applyStatus = new FundApplyStatus();
    private TextView tvName;
    private TextView tvLabel;
    private TextView tvRisk;
    private TextView tvCurrency;
    private TextView tvApply;

    public static void startActivity(Activity activity, String fundId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FinancialDetailActivity.class);
        intent.putExtra(EXTRA_FUND_ID, fundId);
        activity.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_funds_private_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        fundId = getIntent().getStringExtra(EXTRA_FUND_ID);
        appNavBar.setTitle(getString(R.string.funds_private_detail_title));
        tvName = view.findViewById(R.id.tvFundsPrivateName);
        tvLabel = view.findViewById(R.id.tvFundsPrivateLabel);
        tvRisk = view.findViewById(R.id.tvFundsPrivateRisk);
        tvCurrency = view.findViewById(R.id.tvFundsPrivateCurrency);
        tvApply = view.findViewById(R.id.tvFundsPrivateApply);
        // Disabled until a detail with both codes arrives, so a tap before the first load cannot
        // start an application.
        tvApply.setEnabled(false);
        tvApply.setOnClickListener(v -> apply());
    }

    @Override
    public void onLoadData() {
        if (!TextUtils.isEmpty(fundId)) {
            presenter.fetchDetail(this, fundId);
        }
    }

    private void apply() {
        if (detail == null) {
            return;
        }
        // riskLvl "3" parses to 3; a null or non-numeric value leaves 0.
        int riskLevel = 0;
        try {
            riskLevel = Integer.parseInt(detail.riskLvl);
        } catch (NumberFormatException ignored) {
            // no risk level given: the lowest is checked
        }
        // The apply screen opens only when checkRiskLevel returns true.
        if (FundRiskInfoManager.INSTANCE.checkRiskLevel(this, riskLevel, true)) {
            // No reserved order number is passed from here.
            FinancialApplyActivity.startActivity(this, applyStatus.applyType, fundId, "", detail.currency);
        }
    }

    @Override
    public void onDetailInfo(FinancialDetailResultNew detail) {
        this.detail = detail;
        tvName.setText(detail.fundChName);
        tvLabel.setText(detail.label);
        // An empty risk level shows the placeholder text inside the risk string.
        tvRisk.setText(getString(R.string.funds_private_risk, TextUtils.isEmpty(detail.riskLvl)
                ? getString(R.string.place_holder) : detail.riskLvl));
        tvCurrency.setText(CurrencyUtils.getCurrencyName(detail.currency));
        // When either code is missing, the button keeps its previous text and enabled state.
        if (detail.status != null && detail.applyStatus != null) {
            applyStatus.updateState(detail.status, detail.applyStatus);
            tvApply.setText(applyStatus.statusText);
            tvApply.setEnabled(applyStatus.canApply);
        }
    }

    @Override
    public void onDetailInfoError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    /** The net-worth chart is not part of this screen (fetchFundWorth is not asked for). */
    @Override
    public void onFundWorth(FundWorthInfo worthInfo) {
    }

    @Override
    public void onFundWorthError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /** A fund order went through (IntPair, posted by the fund order and redeem screens): the detail is loaded again. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(com.wl.trade.financial.event.IntPair event) {
        onLoadData();
    }
}
