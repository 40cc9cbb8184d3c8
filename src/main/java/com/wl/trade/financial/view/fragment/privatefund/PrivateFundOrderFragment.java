/*
 * Lists private fund orders in a lazily loaded list whose behaviour comes from its creation
 * arguments: whether pull-to-refresh is on, the fund, balance and order type it is for, and
 * whether it fills the screen. Pages are fetched through FinancialOrderPresenter.fetchOrder with
 * pageIndex. Tapping a row opens FinancialOrderDetailActivity with the order's number and type.
 * Bus events on the main thread clear or reload the list when login changes, refetch on any
 * IntPair, and scroll to the top when an IntHolder value matches the way this instance was set up.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.financial.event.IntHolder;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.presenter.FinancialOrderPresenter;
import com.wl.trade.financial.view.adapter.FinancialOrderAdapter;
import com.wl.trade.main.BaseListFragment;
import com.wl.trade.main.event.QuoteHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateFundOrderFragment extends BaseListFragment<FinancialOrderPresenter> {

    private FinancialOrderAdapter orderAdapter;
    /**
     * Read from the arguments in initLayout and null until then.
     */
    private String fundId, orderType;
    private String balanceId;

    /**
     * support_refresh controls both isRefreshEnable and the root background colour.
     */
    public static PrivateFundOrderFragment newInstance(boolean supportRefresh, String fundId, String balanceId, String orderType, boolean isFullScreen) {
        Bundle args = new Bundle();
        args.putBoolean("support_refresh", supportRefresh);
        args.putString("order_type", orderType);
        args.putString("fund_id", fundId);
        args.putString("balance_id", balanceId);
        args.putBoolean("isFullScreenFragment", isFullScreen);
        PrivateFundOrderFragment fragment = new PrivateFundOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getEmptyMessage() {
        // Only the exact string "CREATE,CONFIRMING,ACCEPT" picks the in-progress empty text; any
        // other type, including null, shows the general one.
        return getString(TextUtils.equals(orderType, "CREATE,CONFIRMING,ACCEPT") ? R.string.empty_financial_ordering : R.string.empty_financial_order);
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        // Reads the arguments without a null check, so it depends on the fragment being created
        // through newInstance.
        return getArguments().getBoolean("isFullScreenFragment", false);
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        orderAdapter = new FinancialOrderAdapter(null);
        return orderAdapter;
    }

    /** A tap on an order opens its detail. */
    @Override
    protected void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        com.wl.trade.financial.model.bean.FinancialOrder.DataBean order = orderAdapter.getItem(position);
        if (order != null) {
            com.wl.trade.financial.view.activity.privatefund.FinancialOrderDetailActivity.startActivity(getActivity(), order.orderNo, order.orderType);
        }
    }

    @Override
    protected void loadData() {
        if (null != presenter) {
            presenter.fetchOrder(getContext(), pageIndex);
        }
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        Bundle args = getArguments();
        // A refreshable list gets the content background; any other list is transparent.
        if (null != args && args.getBoolean("support_refresh", false)) {
            return R.color.ui_bg_content;
        } else {
            return R.color.transparent;
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        Bundle args = getArguments();
        if (null != args) {
            fundId = args.getString("fund_id", null);
            orderType = args.getString("order_type", null);
            balanceId = args.getString("balance_id", null);
        }
        // emptyView comes from the base list; attaching it here lets the adapter show it when
        // there are no rows.
        orderAdapter.setEmptyView(emptyView);
    }

    @Override
    public boolean isRefreshEnable() {
        Bundle args = getArguments();
        if (null != args) {
            return args.getBoolean("support_refresh", false);
        } else {
            return false;
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (null != presenter) {
            presenter.fetchOrder(getContext(), pageIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder holder) {
        if (holder.getCode() == 102) {
            // loginout
            setState(IStateView.ViewState.EMPTY);
            if (null != orderAdapter) {
                orderAdapter.setData(null);
            }
        } else if (holder.getCode() == 101) {
            // login in
            onLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderListUpdateEvent(IntPair pair) {
        // Any IntPair refetches the current page, and the pair's contents are not read.
        if (null != presenter) {
            presenter.fetchOrder(getContext(), pageIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTopEvent(IntHolder holder) {
        if (null != recyclerView) {
            // Value 1 matches an instance bound to a fund and a balance, and value 0 matches one
            // with no fund, order type or balance. Example: an instance created with fundId "A"
            // and balanceId "B" scrolls on 1 and ignores 0.
            if (holder.value == 1 && !TextUtils.isEmpty(fundId) && !TextUtils.isEmpty(balanceId)) {
                recyclerView.scrollToPosition(0);
            } else if (holder.value == 0 && TextUtils.isEmpty(fundId) && TextUtils.isEmpty(orderType) && TextUtils.isEmpty(balanceId)) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

}
