package com.wl.trade.financial.view.activity.privatefund;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.wl.trade.financial.adapter.PositionRevenueAdapter;
import com.wl.trade.financial.model.bean.FinancialPositionDetail;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.wl.trade.financial.presenter.FundPositionPresenter;
import com.wl.trade.financial.view.PositionDetailView;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.ToastUtils;
import com.westock.common.utils.NumberUtils2;

import java.util.List;

/**
 * One private fund position: the fund, shares, latest unit net value, market value and profit,
 * then the position's revenue on each net-value date.
 */
public class FinancialPositionDetailActivity extends BaseActivity<FundPositionPresenter> implements PositionDetailView {

    private static final String EXTRA_FUND_ID = "fund_id";
    private static final String EXTRA_POSITION_ID = "position_id";

    private String positionId;
    private TextView tvName;
    private TextView tvShare;
    private TextView tvNav;
    private TextView tvValue;
    private TextView tvProfit;
    private PositionRevenueAdapter revenueAdapter;

    public static void startActivity(Activity activity, String fundId, String positionId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FinancialPositionDetailActivity.class);
        intent.putExtra(EXTRA_FUND_ID, fundId);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        activity.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_funds_private_position_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        positionId = getIntent().getStringExtra(EXTRA_POSITION_ID);
        appNavBar.setTitle(getString(R.string.funds_private_position_title));
        tvName = view.findViewById(R.id.tvFundsPositionDetailName);
        tvShare = view.findViewById(R.id.tvFundsPositionDetailShare);
        tvNav = view.findViewById(R.id.tvFundsPositionDetailNav);
        tvValue = view.findViewById(R.id.tvFundsPositionDetailValue);
        tvProfit = view.findViewById(R.id.tvFundsPositionDetailProfit);
        RecyclerView rvRevenue = view.findViewById(R.id.rvFundsPositionRevenue);
        rvRevenue.setLayoutManager(new LinearLayoutManager(this));
        revenueAdapter = new PositionRevenueAdapter();
        rvRevenue.setAdapter(revenueAdapter);
    }

    @Override
    public void onLoadData() {
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        presenter.fetchPositionDetail(this, positionId);
        presenter.fetchHistoryRevenue(this, 1, positionId);
    }

    @Override
    public void onPositionDetailSuccess(FinancialPositionDetail detail) {
        tvName.setText(detail.fundChName + "(" + CurrencyUtils.getCurrencyName(detail.currency) + ")");
        tvShare.setText(NumberFormatUtils.formatShare(detail.holdShare));
        tvNav.setText(NumberFormatUtils.formatNavPrice(detail.currentUnitNav));
        tvValue.setText(NumberFormatUtils.formatAmount(this, detail.marketValue));
        tvProfit.setText(NumberFormatUtils.formatAmount(this, detail.profit));
        ProfitColorUtils.setProfitColor(tvProfit, NumberUtils2.toDouble(detail.profit), true);
    }

    @Override
    public void onPositionDetailFailed() {
        ToastUtils.show(getString(R.string.server_error));
    }

    @Override
    public void requestHistoryValueSuccess(List<PositionRevenue.DataBean> revenues) {
        revenueAdapter.replaceAll(revenues);
    }

    @Override
    public void requestHistoryValueError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /** A fund order went through (IntPair, posted by the fund order and redeem screens): the position is loaded again. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(com.wl.trade.financial.event.IntPair event) {
        onLoadData();
    }
}
