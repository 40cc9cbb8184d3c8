/*
 * Shows a paged news list for one asset and opens a tapped article in an in-app web page. Pages
 * are requested through loadInformation: an empty cursor asks for the first page, and the last
 * shown item's artId asks for each later page. The InformationView2 callbacks below replace,
 * append or clear the adapter's items and set the state view. They use the adapter made in
 * createAdapter, so they expect it to exist.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.main.view.InformationView2;
import com.wl.trade.main.BaseMvpFragment;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.quotation.presenter.InformationPresenter;
import com.wl.trade.quotation.view.adapter.SimpleInformationAdapter;

import java.util.List;

public class NewsFragment extends BaseMvpFragment<InformationPresenter> implements InformationView2 {

    private SimpleInformationAdapter adapter;
    private int stockType;
    private MarketType marketType;
    private String assetId;

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        loadArguments();
    }

    private void loadArguments() {
        // STOCK_TYPE is written with putSerializable, so the int travels boxed; getInt still reads
        // it back and gives 0 when it is absent.
        stockType = getArguments().getInt("STOCK_TYPE");
        marketType = (MarketType) getArguments().getSerializable("market_type");
        assetId = getArguments().getString("asset_id");
    }

    public static NewsFragment newInstance(int stockType, MarketType marketType, String assetId) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("STOCK_TYPE", stockType);
        args.putSerializable("market_type", marketType);
        args.putString("asset_id", assetId);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onLoadData() {
        // With no presenter the load is skipped instead of failing.
        if (presenter == null) {
            return;
        }
        // The empty cursor stands for the first page, in contrast to the artId cursor that
        // load-more passes.
        presenter.loadInformation(stockType, marketType, assetId, "");
    }

    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.empty_default);
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent;
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        adapter = new SimpleInformationAdapter(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // 新闻资讯详情
                InformationBean bean = (InformationBean) adapter.getData().get(position);
                // Opens the tapped item's url, with its title and logurl, under the news-detail
                // heading.
                AdvancedWebActivity.startActivity(getActivity(), getString(R.string.news_detail),
                        bean.getUrl(), bean.getTitle(), bean.getLogurl());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (presenter == null) {
                    return;
                }
                // The paging cursor is the artId of the last item now shown: with 20 items loaded,
                // item 19's artId asks for what follows it. This needs at least one item in the
                // list.
                InformationBean bean = (InformationBean) adapter.getData().get(adapter.getData().size() - 1);
                presenter.loadInformation(stockType, marketType, assetId, bean.getArtId());
            }
        }, recyclerView);
        return adapter;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public void showInformation(List<InformationBean> list) {
        setState(IStateView.ViewState.SUCCESS);
        // Replaces all earlier items, so a reload starts the list over.
        adapter.setNewData(list);
    }

    public void refreshNews() {
        // Skipped unless the fragment is both user-visible and visible inside its parent, so
        // hidden tabs do not fetch.
        if (!isUserVisible() || !isVisibleInParent(this)) return;
        if (presenter == null) {
            return;
        }
        presenter.loadInformation(stockType, marketType, assetId, "");
    }

    /** Reloads the first page, only while the view is made and the page is shown. */
    public void loadDataIfVisible() {
        if (isViewPrepared() && isFragmentVisible(this)) {
            onLoadData();
        }
    }

    @Override
    public void showEmpty() {
        // Marks that no further pages exist, which stops more load-more requests.
        adapter.loadMoreEnd();
    }

    @Override
    public void showMoreInformation(List<InformationBean> list) {
        // Appends the next page, then loadMoreComplete lets the adapter ask for another.
        adapter.addData(list);
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoading() {
        // Sets the EMPTY state and drops every item.
        setState(IStateView.ViewState.EMPTY);
        adapter.setNewData(null);
    }

    @Override
    public void hideLoading() {
        // Sets the ERROR state and drops every item, so the list behind the error view is empty.
        setState(IStateView.ViewState.ERROR);
        adapter.setNewData(null);
    }

}
