/*
 * Shows a stock's rating summary in a list header and a paged list of investment banks, loaded
 * through StockGradePresenter, which answers through the StockGradeView methods. One page counter
 * is shared by load-more, the presenter calls and the show methods. Page 1 replaces the list and
 * drives the empty and error states; later pages append to the list or end paging. A change in the
 * stock's status, carried by StockInfoEvent, reloads from page 1 while the tab is shown.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.main.BaseMvpFragment;
import com.wl.trade.mine.model.bean.GradeDetail;
import com.wl.trade.mine.model.bean.InvestmentBank;
import com.wl.trade.quotation.event.StockInfoEvent;
import com.wl.trade.quotation.presenter.StockGradePresenter;
import com.wl.trade.quotation.view.StockGradeView;
import com.wl.trade.quotation.view.adapter.InvestmentBankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The rating tab of a stock: the investment banks' ratings and target prices, a page at a time.
 */
public class StockGradeFragment extends BaseMvpFragment<StockGradePresenter> implements StockGradeView {

    private static final String KEY_ASSET_ID = "asset_id";
    private static final int PAGE_SIZE = 20;

    private InvestmentBankAdapter adapter;
    /** The summary above the list: the count of each rating and the average target price. */
    private View header;
    private String assetId;
    private int page = 1;
    /** The last status the stock's panel told (StockInfoEvent type); 0 before the first. */
    private int statusType;

    public static StockGradeFragment newInstance(String assetId) {
        StockGradeFragment fragment = new StockGradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ASSET_ID, assetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        assetId = getArguments().getString(KEY_ASSET_ID);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        adapter = new InvestmentBankAdapter();
        header = LayoutInflater.from(getContext()).inflate(R.layout.header_stock_grade, recyclerView, false);
        adapter.addHeaderView(header);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Before the presenter exists, a load-more request is ignored and the page number
                // does not move.
                if (presenter == null) {
                    return;
                }
                // The page moves forward before the request; showBankError moves it back on
                // failure, so the next try asks for the same page.
                page++;
                presenter.loadInvestmentBanks(getContext(), assetId, page, PAGE_SIZE);
            }
        }, recyclerView);
        return adapter;
    }

    @Override
    public void onLoadData() {
        if (presenter == null || assetId == null) {
            return;
        }
        // Back to page 1, so the answer replaces the list instead of being appended to it.
        page = 1;
        presenter.loadGradeDetail(getContext(), assetId);
        presenter.loadInvestmentBanks(getContext(), assetId, page, PAGE_SIZE);
    }

    /** Reloads the first page, only while the view is made and the page is shown. */
    public void loadDataIfVisible() {
        if (isViewPrepared() && isFragmentVisible(this)) {
            onLoadData();
        }
    }

    /**
     * The panel of this stock tells its status with each quote (type: trading, halted, closed...):
     * when the status changes, the ratings are loaded again while the tab is shown. Other stocks'
     * events are not this tab's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockInfoEvent event) {
        if (assetId == null || !assetId.equals(event.getCode())) {
            return;
        }
        // The first event only records the status: 0 then 1 reloads nothing, 1 then 2 reloads, and
        // 2 then 2 does not.
        boolean changed = statusType != 0 && statusType != event.getType();
        statusType = event.getType();
        if (changed) {
            loadDataIfVisible();
        }
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.empty_default);
    }

    @Override
    public void showGradeDetail(GradeDetail detail) {
        // A stock no bank rates shows the empty state.
        if (detail == null || detail.getTotal() == 0) {
            setState(IStateView.ViewState.EMPTY);
            return;
        }
        setState(IStateView.ViewState.SUCCESS);
        ((TextView) header.findViewById(R.id.tvGradeBuy)).setText(getString(R.string.two_params_with_two_blank,
                getString(R.string.rank_buy), String.valueOf(detail.getBuyCount())));
        ((TextView) header.findViewById(R.id.tvGradeHold)).setText(getString(R.string.two_params_with_two_blank,
                getString(R.string.rank_hold), String.valueOf(detail.getHoldCount())));
        ((TextView) header.findViewById(R.id.tvGradeSell)).setText(getString(R.string.two_params_with_two_blank,
                getString(R.string.rank_sell), String.valueOf(detail.getSellCount())));
        ((TextView) header.findViewById(R.id.tvGradeAvgAimPrice)).setText(getString(R.string.grade_avg_aim_price, detail.getAvgAimPrice()));
    }

    @Override
    public void showBankList(List<? extends InvestmentBank> list) {
        // An empty later page falls through: nothing is appended, and the short-page check below
        // ends paging.
        if (page == 1 && list.isEmpty()) {
            showBankEmpty();
            return;
        }
        setState(IStateView.ViewState.SUCCESS);
        // Copied, so the adapter holds its own list rather than the presenter's.
        List<InvestmentBank> banks = new ArrayList<>(list);
        if (page == 1) {
            adapter.setNewData(banks);
        } else {
            adapter.addData(banks);
        }
        // A short page is the last one.
        if (list.size() < PAGE_SIZE) {
            // Example: 45 banks arrive as 20, 20 and 5, and the third page ends paging; with
            // exactly 40, page 3 comes back empty and ends paging the same way.
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showBankEmpty() {
        if (page == 1) {
            setState(IStateView.ViewState.EMPTY);
            adapter.setNewData(null);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showBankError() {
        if (page == 1) {
            setState(IStateView.ViewState.ERROR);
        } else {
            // On a failed later page the list stays as it is; only the load-more footer shows the
            // failure.
            page--;
            adapter.loadMoreFail();
        }
    }
}
