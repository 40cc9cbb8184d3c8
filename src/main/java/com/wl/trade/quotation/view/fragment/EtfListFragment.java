/*
 * Shows a paged list of ETFs for one market and one ETF type, and opens a detail screen when a row
 * is tapped. initLayout reads the arguments, builds the adapter and its listeners, and starts the
 * first load. Refresh, the LevelHolder event and load more all end in loadEtfs. The offset field
 * is shared state: 0 means the list is replaced, and a non-zero value means the new rows are
 * appended.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.baseclass.IBaseView;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.RecyclerDividerConfig;
import com.wl.trade.main.bean.Etf;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.LevelHolder;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.view.adapter.EtfAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EtfListFragment extends BaseFragment<BasePresenter<IBaseView>> {

    @BindView(R.id.rvQuotation)
    RecyclerView rvQuotation;

    /**
     * Read by loadEtfs and again by its callbacks when the response arrives, so the branch taken
     * follows whichever call last set it.
     */
    private int offset = 0;
    private MarketType marketType;
    private int etfType;

    EtfAdapter adapter;

    private void loadEtfs() {
        Subscription subscription = QuotationApi.getInstance().getEtfList(marketType, offset, "D", etfType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<List<Etf>>(true) {
                    @Override
                    public void onFailure(Throwable errorThrowable) {
                        LogUtils.error(errorThrowable, errorThrowable.getMessage());
                        errorThrowable.printStackTrace();
                        resetRefreshStatus();
                        // A failed refresh only ends the refresh indicator; the load-more footer
                        // is marked failed only when a later page was requested.
                        if (offset != 0) {
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onResult(List<Etf> etfs) {
                        // Offset 0 marks a first load or a refresh, so the list is replaced whole.
                        if (offset == 0) {
                            resetRefreshStatus();
                            adapter.setNewData(etfs);
                        } else {
                            // The response is treated as the list counted from the start: the same
                            // size as the rows held means paging has ended.
                            if (adapter.getData().size() == etfs.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                // Appends only the rows past those already shown, for example
                                // items 20 to 29 when 20 are shown and 30 come back.
                                adapter.addData(etfs.subList(adapter.getData().size(), etfs.size()));
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    public static EtfListFragment newInstance(int etfType, MarketType marketType) {
        EtfListFragment fragment = new EtfListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ETF_TYPE", etfType);
        // The keys used here must match the ones initLayout reads back.
        bundle.putSerializable("market_type", marketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);

        etfType = getArguments().getInt("ETF_TYPE");
        marketType = (MarketType) getArguments().getSerializable("market_type");
        rvQuotation.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EtfAdapter(getActivity(), marketType);
        rvQuotation.setAdapter(adapter);
        RecyclerDividerConfig.Builder dividerBuilder = new RecyclerDividerConfig.Builder();
        dividerBuilder.setDividerColorRes(R.color.ui_divider_assist);
        dividerBuilder.setBackgroundColorRes(R.color.ui_bg_content);
        rvQuotation.addItemDecoration(dividerBuilder.build());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page starts at the current row count and is read back by the callbacks.
                offset = adapter.getData().size();
                loadEtfs();
            }
        }, rvQuotation);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<IndividualBean> stockList = new ArrayList<>();
                // Every loaded row is passed to the detail screen together with the tapped
                // position.
                for (Etf etf : EtfListFragment.this.adapter.getData()) {
                    stockList.add(new IndividualBean(etf.getAssetId(), etf.getEtfName(), marketType, 3));
                }
                StockNavigator.openStockDetail(getActivity(), stockList, position);
            }
        });
        // The first load runs last, once the adapter and marketType are set, because loadEtfs and
        // its callbacks use both.
        onLoadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelHolder event) {
        // Only events with level 1 trigger a reload; all other levels are ignored.
        if (event.getLevel() == 1) {
            onLoadData();
        }
    }


    @Override
    public void onLoadData() {
        // Resetting the offset makes the response replace the list instead of appending to it.
        offset = 0;
        loadEtfs();
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_quotation_list;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

}
