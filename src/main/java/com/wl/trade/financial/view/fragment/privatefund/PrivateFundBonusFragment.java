/*
 * Shows a paged, refreshable list of private fund bonus records in a FinancialBonusAdapter. Each
 * page is loaded through FinancialBonusPresenter.fetchBonus with the base list's pageIndex. After
 * setup, two bus events delivered on the main thread drive the list: a login event either empties
 * it or reloads it, and an IntHolder with value 2 scrolls it back to the top.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.view.View;

import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.financial.event.IntHolder;
import com.wl.trade.financial.presenter.FinancialBonusPresenter;
import com.wl.trade.financial.view.adapter.FinancialBonusAdapter;
import com.wl.trade.main.BaseListFragment;
import com.wl.trade.main.event.QuoteHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateFundBonusFragment extends BaseListFragment<FinancialBonusPresenter> {

    /**
     * Kept so that the logout branch can clear the rows; it is null until createAdapter runs.
     */
    private FinancialBonusAdapter bonusAdapter;

    @Override
    public CharSequence getEmptyMessage() {
        return getString(R.string.empty_financial_bonus);
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter createAdapter() {
        bonusAdapter = new FinancialBonusAdapter();
        return bonusAdapter;
    }

    @Override
    public void loadData() {
        // Sends the same request as onLoadData, but without its null check on presenter.
        presenter.fetchBonus(getContext(), pageIndex);
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (null != presenter) {
            presenter.fetchBonus(getContext(), pageIndex);
        }
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder holder) {
        // Holder codes other than 102 and 101 are ignored.
        if (holder.getCode() == 102) {
            // loginout
            setState(IStateView.ViewState.EMPTY);
            if (null != bonusAdapter) {
                // The empty state is set first, and then the rows are dropped so that no data of
                // the logged-out account stays in the adapter.
                bonusAdapter.setData(null);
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

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
