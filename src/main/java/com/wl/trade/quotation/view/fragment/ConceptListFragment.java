/*
 * Shows a list of concept boards for one market, fetched through LabService, and opens a detail
 * screen when a row is tapped. initLayout binds the view, reads the market type from the
 * arguments, then calls setupViews, which builds the adapter, creates the data source and starts
 * the first load. Pull to refresh comes in through onLoadData, and the adapter's load-more
 * callback adds further pages. All three paths go through loadConcepts, which replaces the rows or
 * appends to them depending on the load type.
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
import com.westock.common.utils.CollectionUtils;
import com.wl.trade.R;
import com.wl.trade.quotation.repo.LabService;
import com.wl.trade.quotation.repo.impl.LabServiceImpl;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.RecyclerDividerConfig;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.LabBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.quotation.view.adapter.BoardAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ConceptListFragment extends BaseFragment<BasePresenter<IBaseView>> {

    /**
     * Filled in by ConceptListFragment_ViewBinding when ButterKnife.bind runs in initLayout.
     */
    @BindView(R.id.rvConcept)
    RecyclerView rvConcept;
    private MarketType marketType;

    private LabService conceptDataSource;

    private BoardAdapter adapter;

    // loadType: 1 first load, 2 pull to refresh, 3 load more
    private void loadConcepts(int loadType) {
        // Load more asks from the number of rows already shown, so 20 visible rows give offset 20;
        // a first load or a refresh always starts at 0.
        int offset = 3 == loadType ? adapter.getData().size() : 0;
        Subscription subscription = conceptDataSource.getLabs(marketType, offset).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<LabBean>>() {
                    @Override
                    public void onSuccess(List<LabBean> result) {
                        dismissWaiting();
                        // A first load and a refresh share this branch: both end the refresh
                        // indicator and replace the whole list.
                        if (3 != loadType) {
                            resetRefreshStatus();
                            // A null or empty result leaves the rows already on screen in place.
                            if (CollectionUtils.isNotEmpty(result)) {
                                adapter.setNewData(result);
                            }
                        } else {
                            // The result is compared with the rows already held, as a list counted
                            // from the start; the same size means nothing new arrived, so paging
                            // ends.
                            if (adapter.getData().size() == result.size()) {
                                adapter.loadMoreEnd();
                            } else {
                                // Only the tail past the current rows is appended: 20 shown and 30
                                // returned adds items 20 to 29.
                                adapter.addData(result.subList(adapter.getData().size(), result.size()));
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissWaiting();
                        // Only a refresh resets the refresh indicator; a first load and a load
                        // more both mark the adapter's load-more as failed.
                        if (2 == loadType) {
                            resetRefreshStatus();
                        } else {
                            adapter.loadMoreFail();
                        }
                    }
                });
        // The subscription is handed to the base fragment's tracking.
        addSubscription(subscription);
    }

    private void readArguments() {
        marketType = (MarketType) getArguments().getSerializable("MARKET_TYPE");
    }

    private void setupViews() {
        rvConcept.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BoardAdapter();
        rvConcept.setAdapter(adapter);
        RecyclerDividerConfig.Builder dividerBuilder = new RecyclerDividerConfig.Builder();
        dividerBuilder.setDividerColorRes(R.color.ui_divider_assist);
        dividerBuilder.setBackgroundColorRes(R.color.ui_bg_content);
        rvConcept.addItemDecoration(dividerBuilder.build());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every loaded row is passed along with the tapped position, so the detail screen
                // receives the whole list and not only one item.
                ArrayList<IndividualBean> conceptList = new ArrayList<>();
                for (LabBean conceptBean : ConceptListFragment.this.adapter.getData()) {
                    conceptList.add(new IndividualBean(conceptBean.getLabId(), conceptBean.getLabName(), marketType, 8));
                }
                StockNavigator.openStockDetail(getActivity(), conceptList, position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadConcepts(3);
            }
        }, this.rvConcept);
        // The data source must exist before loadConcepts runs, which is why it is created here,
        // just ahead of the first load.
        conceptDataSource = new LabServiceImpl();
        showWaiting("", true);
        loadConcepts(1);
    }

    /**
     * The key written here must match the one readArguments reads back.
     */
    public static ConceptListFragment newInstance(MarketType marketType) {
        ConceptListFragment fragment = new ConceptListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKET_TYPE", marketType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);

        // The arguments are read first because the first load in setupViews sends marketType.
        readArguments();
        setupViews();
    }


    @Override
    public void onLoadData() {
        loadConcepts(2);
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_concept_list;
    }

}
