/*
 * One public fund's page is driven by three presenters. The base GroupStockPresenter loads the
 * detail and the follow status and adds the fund to the watch list. historyPresenter reports
 * through the inner HistoryView, which keeps its generic BaseView callbacks apart from the
 * activity's own. detailPresenter calls onSignedIn. onLoadData fires all three loads, so signing
 * in and every IntPair event repeat the whole set. The follow button's text and enabled state are
 * kept in step by showFollowed from three different callbacks.
 */
package com.wl.trade.financial.view.activity.publicfund;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.westock.common.baseclass.BaseView;
import com.wl.trade.R;
import com.wl.trade.financial.adapter.FundPublicWorthAdapter;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;
import com.wl.trade.financial.model.bean.FundPublicHistoryWorth;
import com.wl.trade.financial.model.bean.FundPublicWorthResultBean;
import com.wl.trade.financial.presenter.FundHistoryWorthPresenter;
import com.wl.trade.financial.presenter.GroupStockPresenter;
import com.wl.trade.financial.view.FundDetailView;
import com.wl.trade.financial.view.fragment.publicfund.PublicFundDetailPresenter;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.AttentionStatusBean;
import com.wl.trade.main.bean.SelfGroupListNoTitle;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * One public fund product: its latest net value and day change, risk level, whether the user
 * follows it (with a button to add it to the watch list), and the latest page of its net value
 * history, and a button to buy it (FundPublicApplyActivity). Opened from the fund home's hot
 * products (fundType "1"); loaded again once the user signs in (PublicFundDetailPresenter).
 */
public class FundPublicDetailActivity extends BaseActivity<GroupStockPresenter> implements FundDetailView,
        PublicFundDetailPresenter.DetailView {

    private static final String EXTRA_PRODUCT_ID = "product_id";
    /**
     * Only the first page is ever asked for, so at most this many history rows appear.
     */
    private static final int HISTORY_PAGE_SIZE = 20;

    private String productId;
    private TextView tvName;
    private TextView tvNav;
    private TextView tvNavDate;
    private TextView tvPct;
    private TextView tvRisk;
    private TextView tvFollow;
    private FundPublicWorthAdapter worthAdapter;
    /**
     * These two presenters are created with the activity rather than by BaseActivity. They are
     * attached in initLayout and must be detached in onDestroy.
     */
    private final FundHistoryWorthPresenter historyPresenter = new FundHistoryWorthPresenter();
    private final PublicFundDetailPresenter detailPresenter = new PublicFundDetailPresenter();

    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, FundPublicDetailActivity.class);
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
        return R.layout.activity_fund_public_detail;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        appNavBar.setTitle(getString(R.string.fundhome_public_detail_title));
        tvName = view.findViewById(R.id.tv_fund_public_name);
        tvNav = view.findViewById(R.id.tv_fund_public_nav);
        tvNavDate = view.findViewById(R.id.tv_fund_public_nav_date);
        tvPct = view.findViewById(R.id.tv_fund_public_pct);
        tvRisk = view.findViewById(R.id.tv_fund_public_risk);
        tvFollow = view.findViewById(R.id.tv_fund_public_follow);
        // Adds only this product, as a one-element list. Success comes back through
        // onAddStockSuccess.
        tvFollow.setOnClickListener(v -> presenter.addAssets(this, Collections.singletonList(productId)));
        RecyclerView rvWorth = view.findViewById(R.id.rv_fund_public_worth);
        rvWorth.setLayoutManager(new LinearLayoutManager(this));
        worthAdapter = new FundPublicWorthAdapter();
        rvWorth.setAdapter(worthAdapter);
        // A separate view object, so the history results do not arrive on the activity's
        // FundDetailView callbacks.
        historyPresenter.attachView(new HistoryView());
        view.findViewById(R.id.tv_fund_public_buy).setOnClickListener(v -> FundPublicApplyActivity.start(this, productId));
        // Attached after all views are found, because its onSignedIn reloads data into them.
        detailPresenter.attachView(this);
    }

    @Override
    public void onSignedIn() {
        onLoadData();
    }

    @Override
    public void onLoadData() {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        presenter.loadFundDetail(this, productId);
        presenter.queryAttentionStatus(this, productId);
        // Page 1 with HISTORY_PAGE_SIZE rows, e.g. the latest 20 net values.
        historyPresenter.loadFundHistoryWorth(this, productId, 1, HISTORY_PAGE_SIZE);
    }

    @Override
    protected void onDestroy() {
        historyPresenter.detachView();
        detailPresenter.detachView();
        super.onDestroy();
    }

    /** A fund order changed the account's funds: the detail is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        // Reloads on every IntPair, whatever its values, and that includes the watch status and
        // history.
        onLoadData();
    }

    @Override
    public void onDetailInfo(FundPublicDetailResult detail) {
        tvName.setText(detail.getProductName());
        tvNav.setText(NumberFormatUtils.formatPrice(detail.getNav()));
        // An empty net value date shows the placeholder, as does an empty risk level below.
        tvNavDate.setText(TextUtils.isEmpty(detail.getNavDate()) ? getString(R.string.place_holder) : detail.getNavDate());
        if (TextUtils.isEmpty(detail.getPct())) {
            tvPct.setText(getString(R.string.place_holder));
            // With no change figure the colour is set for 0.0 with the flag false. A figure like
            // "-1.2" is parsed and coloured by its sign with the flag true.
            ProfitColorUtils.setProfitColor(tvPct, 0.0, false);
        } else {
            tvPct.setText(NumberFormatUtils.formatPercent(detail.getPct()));
            ProfitColorUtils.setProfitColor(tvPct, Double.parseDouble(detail.getPct()), true);
        }
        tvRisk.setText(TextUtils.isEmpty(detail.getRiskLevel()) ? getString(R.string.place_holder) : detail.getRiskLevel());
    }

    @Override
    public void onDetailInfoError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    /** This screen shows the history page, not the net value curve (loadFundWorth). */
    @Override
    public void onFundWorth(FundPublicWorthResultBean worth) {
    }

    @Override
    public void onFundWorthError(Throwable e) {
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onAttentionStatus(AttentionStatusBean status) {
        // Only status 1 counts as followed; any other value shows the follow label.
        showFollowed(status.getOptionalStatus() == 1);
    }

    @Override
    public void onAddStockSuccess() {
        showFollowed(true);
    }

    @Override
    public void onCancelAttantion() {
        showFollowed(false);
    }

    /** This screen adds to the default watch list only; it makes no groups (addSelfGroup). */
    @Override
    public void onAddGroupSuccessNew(String groupId) {
    }

    /** This screen does not ask for the group list (loadSelfGroupList). */
    @Override
    public void onGetSelfGroupList(SelfGroupListNoTitle groups) {
    }

    private void showFollowed(boolean followed) {
        tvFollow.setText(followed ? R.string.fundhome_followed : R.string.fundhome_follow);
        // A followed fund's button is disabled, so it cannot be tapped to add the fund again.
        tvFollow.setEnabled(!followed);
    }

    /** Receives the net value history page from the history presenter. */
    private class HistoryView implements BaseView {
        @Override
        @SuppressWarnings("unchecked")
        public void onDataLoaded(Object data) {
            // The list is assumed to hold DataBean rows, and null is handed to the adapter as is.
            worthAdapter.setNewData(data == null ? null : (List<FundPublicHistoryWorth.DataBean>) data);
        }

        @Override
        public void onDataError(Throwable e) {
            ToastUtils.show(e.getMessage());
        }

        @Override
        public void onListLoaded(List<?> list) {
            // List results and errors take the same path as single-object ones.
            onDataLoaded(list);
        }

        @Override
        public void onListError(Throwable e) {
            onDataError(e);
        }
    }
}
