/*
 * Shows a paged list of stocks for one asset, market and security type, loaded through
 * StkListPresenter, which reports back through the StockListView methods. The first page is asked
 * for with an empty cursor, and each further page with the asset id of the last stock already
 * loaded. showStocks replaces the list, appendStocks adds a page, and hideStockLoading tells the
 * adapter no more pages follow. The arguments from newInstance are parsed in initLayout, and
 * presenter calls pass those fields.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.main.BaseMvpFragment;
import com.wl.trade.main.bean.StkBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.view.StockListView;
import com.wl.trade.quotation.presenter.StkListPresenter;
import com.wl.trade.quotation.view.adapter.QuotationStockAdapter;

import java.util.List;

public class StkListFragment extends BaseMvpFragment<StkListPresenter> implements StockListView {

    private MarketType marketType;
    private String assetId;
    private int secType;

    private QuotationStockAdapter adapter;

    /**
     * Needs the arguments set by newInstance; a missing sec_type reads as 0 and a missing market
     * as null.
     */
    private void parseArguments() {
        this.assetId = getArguments().getString("asset_id");
        this.marketType = (MarketType) getArguments().getSerializable("market_type");
        this.secType = getArguments().getInt("sec_type");
    }

    public static StkListFragment newInstance(String assetId, MarketType marketType, int secType) {

        Bundle args = new Bundle();

        StkListFragment fragment = new StkListFragment();
        args.putString("asset_id", assetId);
        args.putSerializable("market_type", marketType);
        args.putInt("sec_type", secType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.stk_blank_tip);
    }

    @Override
    public void showStocks(List<StkBean> stkList) {
        setState(IStateView.ViewState.SUCCESS);
        // A fresh first page replaces whatever the adapter held.
        adapter.setNewData(stkList);
    }

    @Override
    public void showStockLoadMoreError() {
        setState(IStateView.ViewState.ERROR);
        // The error and empty states both clear the list so stale rows are not shown under the
        // state view.
        adapter.setNewData(null);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        adapter = new QuotationStockAdapter();
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.quotation_list_rv_title, null, false);
        // The header is separate from the adapter's data, so data indexes are unaffected by it.
        adapter.addHeaderView(headerView, 0, LinearLayoutManager.VERTICAL);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                StkBean stkBean = (StkBean) adapter.getItem(position);
                StockNavigator.startStockDetail(getActivity(), stkBean.getAssetId(), stkBean.getStkName(), stkBean.getSecType());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The load-more cursor is the asset id of the last loaded stock, so the next page
                // starts after it.
                int lastPos = adapter.getData().size() - 1;
                String lastAssetId = ((StkBean) adapter.getItem(lastPos)).getAssetId();
                presenter.loadStocks(marketType, secType, assetId, lastAssetId);
            }
        }, recyclerView);
        return adapter;
    }

    @Override
    public void showStockEmpty() {
        setState(IStateView.ViewState.EMPTY);
        adapter.setNewData(null);
    }

    /**
     * Loads only when the view is ready and the fragment is visible, so hidden pages don't trigger
     * requests.
     */
    public void loadDataIfVisible() {
        if (isViewPrepared() && isFragmentVisible(this)) {
            onLoadData();
        }
    }


    @Override
    public void hideStockLoading() {
        // Ends paging, so the load-more listener is not called again for this list.
        adapter.loadMoreEnd();
    }

    @Override
    public void appendStocks(List<StkBean> stkList) {
        adapter.addData(stkList);
        // Marks this page done so the adapter can request the next one.
        adapter.loadMoreComplete();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public void initLayout(View v) {
        super.initLayout(v);
        // The fields are parsed here, before any load uses them.
        parseArguments();
    }

    @Override
    public void onLoadData() {
        if (presenter != null) {
            // An empty cursor asks for the first page.
            presenter.loadStocks(marketType, secType, assetId, "");
        }
    }

}
