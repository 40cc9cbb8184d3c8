/*
 * Lists public fund positions page by page through BaseListFragment, and
 * FundPublicPositionPresenter2 fetches 20 per page. Every subscribed event ends in onLoadData,
 * which runs BaseListFragment's own onLoadData and then requests a page again. A tap on a position
 * row opens that holding's detail screen by its product id.
 */
package com.wl.trade.financial.view.fragment.publicfund;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wl.trade.R;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.model.bean.FundPublicPosition;
import com.wl.trade.financial.view.activity.publicfund.FundPublicPositionDetailActivity;
import com.wl.trade.financial.presenter.FundPublicPositionPresenter2;
import com.wl.trade.financial.view.adapter.FundPublicPositionAdapter;
import com.wl.trade.main.BaseListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public fund positions tab of "my funds": the positions page by page (only for a user logged
 * in to the app and to trading), loaded again when a fund order changes them. A row opens the
 * holding's detail.
 */
public class FundPublicPositionFragment extends BaseListFragment<FundPublicPositionPresenter2> {

    private static final int PAGE_SIZE = 20;

    public static FundPublicPositionFragment newInstance() {
        return new FundPublicPositionFragment();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new FundPublicPositionAdapter();
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        // The tapped item is checked before the cast, so rows of any other type open nothing.
        Object item = adapter.getItem(position);
        if (item instanceof FundPublicPosition.DataBean) {
            FundPublicPositionDetailActivity.start(getContext(), ((FundPublicPosition.DataBean) item).productId);
        }
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // pageIndex is kept by BaseListFragment, and each call asks for 20 positions of that
            // page.
            presenter.loadPublicPosition(getContext(), pageIndex, PAGE_SIZE);
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The base class runs first, so its own reload preparation comes before the new request.
        loadData();
    }

    @Override
    public CharSequence getEmptyMessage() {
        return getString(R.string.funds_public_position_empty);
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /** A fund order went through (a redemption posts IntPair(11, 1)): the positions are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(IntPair event) {
        // Every IntPair reloads, whatever its values. A pair whose firstValue is 0 also reaches
        // onEventMainThread below, so the list loads twice.
        onLoadData();
    }

    // The trade screens' asset changes (an order placed or cancelled, a trade done, a currency
    // exchanged) change the cash behind the positions as well: the positions are loaded again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(com.wl.trade.n.order.CountHolder event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(com.wl.trade.n.order.ConfirmDialogStub event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(com.wl.trade.n.order.TradeMarker event) {
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(com.wl.trade.n.order.OrderDraft event) {
        onLoadData();
    }

    /** A reload of all fund pages (action 0, as FinancialMainFragment reads it); others are handled above. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        // Other actions are left to onAssetChangeEvent(IntPair), which reloads for them anyway.
        if (event.firstValue == 0) {
            onLoadData();
        }
    }

    /** The display settings changed: the list is drawn again from a new load. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.wl.trade.main.event.EmptyHolder event) {
        // The list is loaded again rather than only redrawn.
        onLoadData();
    }
}
