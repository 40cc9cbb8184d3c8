/*
 * Lists public fund orders through BaseListFragment, and PublicFundOrderPresenter loads them. A
 * second presenter, PublicFundRefreshPresenter, is attached in initLayout and detached in
 * onDestroyView, and it drives this fragment through the RefreshView methods at the end. A cancel
 * tap goes to the order presenter. A successful cancel shows the message and posts an IntPair so
 * that the pages listening for it load again.
 */
package com.wl.trade.financial.view.fragment.publicfund;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.financial.adapter.FundPublicTradeRecordAdapter;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundPublicPositionTradeBean;
import com.wl.trade.financial.view.FundPublicOrderView;
import com.wl.trade.main.BaseListFragment;
import com.wl.trade.main.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The public fund orders, newest first: of one fund (argument product_id) or of all. A row's cancel
 * button cancels an order that can still be cancelled. PublicFundOrderPresenter loads the orders
 * again when a public fund order changes; PublicFundRefreshPresenter scrolls, reloads, empties and
 * redraws the list as the app asks.
 */
public class FundPublicOrderFragment extends BaseListFragment<PublicFundOrderPresenter>
        implements FundPublicOrderView, PublicFundRefreshPresenter.RefreshView {

    private static final String ARG_PRODUCT_ID = "product_id";
    /** One page holds a holding's orders; the list asks for no more. */
    private static final int PAGE_SIZE = 100;

    private String productId;
    private FundPublicTradeRecordAdapter orderAdapter;
    /**
     * Created with the fragment and attached and detached with its view, so it works only while
     * the list exists.
     */
    private final PublicFundRefreshPresenter refreshPresenter = new PublicFundRefreshPresenter();

    public static FundPublicOrderFragment newInstance(String productId) {
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productId);
        FundPublicOrderFragment fragment = new FundPublicOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initArguments() {
        super.initArguments();
        // With no arguments the product id stays null.
        productId = getArguments() == null ? null : getArguments().getString(ARG_PRODUCT_ID);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        orderAdapter = new FundPublicTradeRecordAdapter();
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FundPublicPositionTradeBean.DataBean order = orderAdapter.getItem(position);
            if (order != null && view.getId() == R.id.tv_cancel_order) {
                // The order type and order number of the tapped row are what the presenter needs
                // to cancel it.
                presenter.cancelPublicOrder(getContext(), order.getOrderType(), order.getOrderNo());
            }
        });
        return orderAdapter;
    }

    @Override
    public void initLayout(android.view.View view) {
        super.initLayout(view);
        // Attached after super.initLayout so the list view exists before any refresh request
        // arrives.
        refreshPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        // Detached before the base class tears down the view, so no refresh can reach a list that
        // is being destroyed.
        refreshPresenter.detachView();
        super.onDestroyView();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isPagingEnabled() {
        // With paging off, the single request below is the whole list.
        return false;
    }

    @Override
    public CharSequence getEmptyMessage() {
        return getString(R.string.pubfund_orders_empty);
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // The page index comes from BaseListFragment; with paging off, one request of up to
            // 100 orders fills the list.
            presenter.loadOrders(getContext(), pageIndex, PAGE_SIZE, productId);
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        loadData();
    }

    @Override
    public void showData(List<FundPublicPositionTradeBean.DataBean> trades) {
        // The rows go to BaseListFragment unchanged, and it fills the list.
        super.showData(trades);
    }

    @Override
    public void cancelFundPublicOrderSuccess(String message) {
        ToastUtils.show(message);
        // the public funds' pages load again (kind 11, a cancel): this list through its presenter
        EventBus.getDefault().post(new IntPair(11, 2));
    }

    @Override
    public void cancelFundPublicOrderError(String message) {
        // A failed cancel shows only the message and posts nothing, so no page reloads.
        ToastUtils.show(message);
    }

    @Override
    public String getListProductId() {
        return productId;
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void reload() {
        // A reload runs the same path as the first load, including the base class's own
        // onLoadData.
        onLoadData();
    }

    @Override
    public void clear() {
        if (orderAdapter != null) {
            // Null data empties the adapter, and the state is set to empty whether or not an
            // adapter exists.
            orderAdapter.setNewData(null);
        }
        setState(IStateView.ViewState.EMPTY);
    }

    @Override
    public void redraw() {
        if (orderAdapter != null) {
            // The rows are redrawn from the data already held, without a new load.
            orderAdapter.notifyDataSetChanged();
        }
    }
}
