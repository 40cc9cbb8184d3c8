/*
 * Shows a cash fund from an id in the intent using two presenters: the screen's own presenter
 * loads the detail into the redemption and fee texts, and a separately held
 * FundWorthHistoryPresenter loads one page of net value history into a list. The history presenter
 * is attached to an anonymous list view in initLayout and detached in onDestroy; both loads run
 * only when an id is present.
 */
package com.wl.trade.financial.view.activity.cash;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.baseclass.BaseListView;
import com.wl.trade.R;
import com.wl.trade.financial.adapter.FundCashWorthAdapter;
import com.wl.trade.financial.model.bean.FundCashDetailResult;
import com.wl.trade.financial.model.bean.FundCashIncomeForSevenDaysListResult;
import com.wl.trade.financial.model.bean.FundCashWorthHistoryResult;
import com.wl.trade.financial.presenter.FundCashDetailPresenter;
import com.wl.trade.financial.presenter.FundWorthHistoryPresenter;
import com.wl.trade.financial.view.FundCashDetailView;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ToastUtils;

import java.util.List;

/**
 * One cash fund (cash treasure) product: its minimum redemption and the fee rule of each kind of
 * trade, with a button to buy it, and its net value history (FundWorthHistoryPresenter).
 */
public class FundCashDetailActivity extends BaseActivity<FundCashDetailPresenter> implements FundCashDetailView {

    private static final String EXTRA_PRODUCT_ID = "product_id";
    /**
     * Size of the single history page requested; no later page is ever asked for here.
     */
    private static final int WORTH_PAGE_SIZE = 20;

    private String productId;
    private TextView tvMinimumRedemption;
    private TextView tvFees;
    private final FundCashWorthAdapter worthAdapter = new FundCashWorthAdapter();
    /**
     * Held as a field rather than as the BaseActivity presenter, so this class does its own attach
     * and detach.
     */
    private final FundWorthHistoryPresenter worthPresenter = new FundWorthHistoryPresenter();

    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, FundCashDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fund_cash_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        appNavBar.setTitle(getString(R.string.funds_cash_detail_title));
        tvMinimumRedemption = view.findViewById(R.id.tvFundsMinimumRedemption);
        tvFees = view.findViewById(R.id.tvFundsFees);
        // The buy screen opens with this product preselected, so it does not fall back to the
        // first listed one.
        view.findViewById(R.id.tvFundsDetailBuy).setOnClickListener(v ->
                FundCashBuyActivity.startWithProduct(this, productId));
        RecyclerView rvWorth = view.findViewById(R.id.rvFundsCashWorth);
        rvWorth.setLayoutManager(new LinearLayoutManager(this));
        rvWorth.setAdapter(worthAdapter);
        worthPresenter.attachView(new BaseListView() {
            @Override
            @SuppressWarnings("unchecked")
            public void onLoadData(Object page) {
                // Replaces the list with each page delivered; the cast assumes the presenter
                // passes a list of history rows.
                worthAdapter.setNewData((List<FundCashWorthHistoryResult.DataBean>) page);
            }

            @Override
            public void onLoadError(Throwable e) {
                ToastUtils.show(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy pairs with the attach in initLayout, ending the
        // presenter's link to this screen's list view.
        worthPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onLoadData() {
        // Without a product id nothing is loaded and the texts keep their layout defaults.
        if (!TextUtils.isEmpty(productId)) {
            presenter.loadFundDetail(this, productId);
            worthPresenter.loadWorthHistory(this, 1, WORTH_PAGE_SIZE, productId);
        }
    }

    @Override
    public void onDetailInfo(FundCashDetailResult detail) {
        tvMinimumRedemption.setText(NumberFormatUtils.formatAmount(this, detail.getMinimumRedemption()));
        StringBuilder fees = new StringBuilder();
        if (detail.getFeePackages() != null) {
            for (FundCashDetailResult.FeePackagesBean fee : detail.getFeePackages()) {
                // Packages without a message are skipped, so they add neither a label nor a line
                // break.
                if (TextUtils.isEmpty(fee.getFeeMsg())) {
                    continue;
                }
                // A newline goes only between entries, never before the first.
                if (fees.length() > 0) {
                    fees.append('\n');
                }
                // Trade type 2 is labelled as a redemption and every other type as a purchase.
                // Example: packages (1, "0.5%"), (2, ""), (2, "none") give the purchase label with
                // ": 0.5%", a newline, then the redemption label with ": none".
                fees.append(getString(fee.getTradeType() == 2 ? R.string.funds_cash_order_redeem
                        : R.string.funds_cash_order_buy)).append(": ").append(fee.getFeeMsg());
            }
        }
        // With no package, or only empty messages, the placeholder string shows instead.
        tvFees.setText(fees.length() > 0 ? fees : getString(R.string.place_holder));
    }

    @Override
    public void onDetailInfoError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    /** This screen does not ask for the seven-day income rates (loadFundWorth). */
    @Override
    public void onFundWorth(FundCashIncomeForSevenDaysListResult worth) {
    }

    @Override
    public void onFundWorthError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }
}
