/*
 * Shows the user's private fund holdings as one lazily loaded list with paging turned off. The
 * holdings are loaded through FinancialPositionPresenter.loadFinancialPosition. Tapping a row
 * opens FinancialPositionDetailActivity with that holding's fund id and id. Bus events on the main
 * thread empty or reload the list when login changes, and scroll it to the top for an IntHolder
 * with value 2.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.view.View;

import com.westock.common.context.ContextProvider;
import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.DensityUtils;
import com.wl.trade.R;
import com.wl.trade.financial.model.bean.FinancialPosition;
import com.wl.trade.financial.event.IntHolder;
import com.wl.trade.financial.presenter.FinancialPositionPresenter;
import com.wl.trade.financial.view.activity.privatefund.FinancialPositionDetailActivity;
import com.wl.trade.financial.view.adapter.FinancialPositionAdapter;
import com.wl.trade.main.BaseListFragment;
import com.wl.trade.main.event.QuoteHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateFundPositionFragment extends BaseListFragment<FinancialPositionPresenter> {

    private FinancialPositionAdapter positionAdapter;

    public static PrivateFundPositionFragment newInstance() {
        // Takes no arguments; the list's data comes only from the presenter.
        return new PrivateFundPositionFragment();
    }

    @Override
    public CharSequence getEmptyMessage() {
        return getString(R.string.empty_financial_position);
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        positionAdapter = new FinancialPositionAdapter(null);
        return positionAdapter;
    }

    @Override
    protected void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The bounds check keeps taps on positions past the last row away from getItem.
        if (position < adapter.getItemCount()) {
            FinancialPosition.DataBean dataBean = positionAdapter.getItem(position);
            if (null != dataBean) {
                FinancialPositionDetailActivity.startActivity(getActivity(), dataBean.fundId, dataBean.id);
            }
        }
    }

    @Override
    protected void loadData() {
        if (null != presenter) {
            presenter.loadFinancialPosition(getContext(), pageIndex);
        }
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // A 150 dp minimum height keeps space for the list even when it has no rows; dp2px
        // converts the value for the screen density.
        recyclerView.setMinimumHeight(DensityUtils.dp2px(ContextProvider.getContext(), 150));
        // With nested scrolling off, scroll gestures go to the parent container instead of this
        // list.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (null != presenter) {
            presenter.loadFinancialPosition(getContext(), pageIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder holder) {
        if (holder.getCode() == 102) {
            // loginout
            setState(IStateView.ViewState.EMPTY);
            // The empty state is shown first, and then the adapter drops the logged-out account's
            // holdings.
            if (null != positionAdapter) {
                positionAdapter.setData(null);
            }
        } else if (holder.getCode() == 101) {
            // login in
            onLoadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTopEvent(IntHolder holder) {
        // The null check covers events that arrive before the list view exists.
        if (null != recyclerView && holder.value == 2) {
            recyclerView.scrollToPosition(0);
        }
    }
}
