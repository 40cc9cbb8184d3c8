/*
 * Shows a paged list of notices for one asset and opens each one either as a PDF page or as a web
 * page. Paging works like the news list: an empty cursor loads the first page, and load-more
 * passes the last item's artId. The InformationListView callbacks below replace, append or clear
 * the adapter's items and set the state view. Calls here use the presenter without a null check,
 * so they expect it to be set.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.main.view.InformationListView;
import com.wl.trade.main.BaseMvpFragment;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.view.activity.AdvancedWebActivity;
import com.wl.trade.main.view.activity.SharePdfActivity;
import com.wl.trade.quotation.presenter.NoticePresenter;
import com.wl.trade.quotation.view.adapter.SimpleInformationAdapter;

import java.util.List;

public class NoticeFragment extends BaseMvpFragment<NoticePresenter> implements InformationListView {

    private SimpleInformationAdapter adapter;
    private MarketType marketType;
    private String assetId;

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        loadArguments();
    }

    private void loadArguments() {
        // Keys must match those written in newInstance.
        marketType = (MarketType) getArguments().getSerializable("market_type");
        assetId = getArguments().getString("asset_id");
    }

    public static NoticeFragment newInstance(MarketType marketType, String assetId) {
        NoticeFragment noticeFragment = new NoticeFragment();
        Bundle args = new Bundle();
        args.putSerializable("market_type", marketType);
        args.putString("asset_id", assetId);
        noticeFragment.setArguments(args);
        return noticeFragment;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onLoadData() {
        // The empty cursor asks for the first page.
        presenter.loadNotices(marketType, assetId, "");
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
        adapter = new SimpleInformationAdapter(2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // 公告资讯详情
                InformationBean bean = (InformationBean) adapter.getData().get(position);
                // Logs each tapped url at error level under the tag result.
                Log.e("result", "onItemClick: " + bean.getUrl());
                // A url ending in .pdf opens the PDF page with its title and logurl. The check is
                // case-sensitive, so .PDF goes the web way. Every other url, null included, opens
                // the web page with the url alone.
                if (bean.getUrl() != null && bean.getUrl().endsWith(".pdf")) {
                    SharePdfActivity.startActivity(getActivity(), getString(R.string.notice_detail),
                            bean.getUrl(), bean.getTitle(), bean.getLogurl());
                } else {
                    AdvancedWebActivity.startActivity(getActivity(), getString(R.string.notice_detail), bean.getUrl());
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor is the last shown item's artId, so the list must hold at least one
                // item.
                InformationBean bean = (InformationBean) adapter.getData().get(adapter.getData().size() - 1);
                presenter.loadNotices(marketType, assetId, bean.getArtId());
            }
        }, recyclerView);
        return adapter;
    }

    @Override
    public boolean supportChangeSkin() {
        return true;
    }

    @Override
    public void showInformationList(List<InformationBean> list) {
        setState(IStateView.ViewState.SUCCESS);
        // Replaces every earlier item, so a reload starts the list over.
        adapter.setNewData(list);
    }

    /** Loads the first page again; the detail page calls it for a shown notice tab. */
    @Override
    public void loadData() {
        onLoadData();
    }

    public void refreshNotices() {
        // Reloads only when the fragment is user-visible and visible within its parent.
        if (!isUserVisible() || !isVisibleInParent(this)) return;
        onLoadData();
    }

    @Override
    public void showListEmpty() {
        // Marks that no further pages exist, which ends load-more.
        adapter.loadMoreEnd();
    }

    @Override
    public void appendInformation(List<InformationBean> list) {
        // Appends the page, then lets the adapter request the next one.
        adapter.addData(list);
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreError() {
        // Sets the EMPTY state and clears the whole list, not just the load-more footer.
        setState(IStateView.ViewState.EMPTY);
        adapter.setNewData(null);
    }

    @Override
    public void finishRefresh() {
        // Sets the ERROR state and clears all items.
        setState(IStateView.ViewState.ERROR);
        adapter.setNewData(null);
    }

}
