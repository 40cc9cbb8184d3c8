/*
 * Shows one watchlist group's stocks in a scrolling list and keeps their prices and intraday
 * charts current. initLayout reads the group arguments and wires up the list, pull-to-refresh and
 * the two sort headers. onViewCreated, onResume and onLoadData ask the presenter to fetch, sync or
 * reload. The presenter answers through onPanelListLoaded, which merges cached chart series,
 * sorts, shows the rows and requests quotes for a window of rows. onQuoteDataReceived stores the
 * returned series. EventBus events reload the list, re-sort it or patch single rows, using the
 * firstVisiblePos/lastVisiblePos window shared with scrolling and the sort state kept in the
 * application global cache under a per-group key.
 */
package com.wl.trade.quotation.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.LogUtils;
import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.StockCodeFormatter;
import com.wl.trade.convert.PanelConverter;
import com.wl.trade.mapper.PanelMapper;
import com.wl.trade.main.BaseApplication;
import com.wl.trade.main.BaseFragment2;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.FollowGroup;
import com.wl.trade.main.bean.IndividualBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.GroupKeys;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.event.FlagHolder;
import com.wl.trade.main.event.QuoteRequest;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.main.view.widget.PageStateView;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.presenter.SelfStockPresenter;
import com.wl.trade.quotation.presenter.SelfStockView;
import com.wl.trade.quotation.view.activity.StockSearchActivity;
import com.wl.trade.quotation.view.adapter.SelfStockListAdapter;
import com.wl.trade.widget.linkchart.data.LinkChartData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * @descript:自选股列表页
 */
public class SelfStockFragment extends BaseFragment2<SelfStockPresenter> implements SelfStockView {

    /**
     * Views bound by ButterKnife in initLayout and released in onDestroyView, so they may be used
     * only between those two calls.
     */
    @BindView(R.id.rvFollowStock)
    RecyclerView rvFollowStock;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fl_sorted_price)
    FrameLayout flSortedPrice;
    @BindView(R.id.tv_sorted_price)
    TextView tvSortedPrice;
    @BindView(R.id.fl_sorted_change_pct)
    FrameLayout flSortedChangePct;
    @BindView(R.id.tv_sorted_change_pct)
    TextView tvSortedChangePct;

    /**
     * Kept from the bind call in initLayout so onDestroyView can unbind the views.
     */
    private Unbinder unbinder;
    private SelfStockListAdapter adapter;
    /**
     * Read from the arguments in initLayout. A type 1006 QuoteRequest for another group can
     * replace it with the stored "group_all_id" value, and it also keys the sort cache and the
     * presenter calls.
     */
    private int groupId = -1;
    /**
     * -1 disables loading: initLayout shows the EXTRA state, and onLoadData and onViewCreated skip
     * the presenter. A value of 2 skips the reload after a follow sync.
     */
    private int groupFlag = -1;
    private View footerView;
    private Boolean isManualRefresh;

    /**
     * 传递过来的分组名称
     */
    private String groupName;


    /**
     * Stores the group values under the argument keys that initLayout reads back, so the keys in
     * both places must match.
     */
    public static SelfStockFragment newInstance(int groupId, int groupFlag, String groupName) {
        SelfStockFragment fragment = new SelfStockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FOLLOW_GROUP_ID", groupId);
        bundle.putInt("FOLLOW_GROUP_FLAG", groupFlag);
        bundle.putString("FOLLOW_GROUP_NAME", groupName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return true;
    }


    /**
     * Left empty because loading starts from onViewCreated and onResume instead.
     */
    @Override
    public void onLazyLoad() {

    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_self_stock;
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowGroup group) {
    }


    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Binding must run before the lines below, because initRecyclerView, initRefresh and the
        // click listeners use the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Assumes the fragment was built by newInstance. Without arguments getArguments() returns
        // null, and these reads then throw.
        groupId = getArguments().getInt("FOLLOW_GROUP_ID");
        groupFlag = getArguments().getInt("FOLLOW_GROUP_FLAG");
        groupName = getArguments().getString("FOLLOW_GROUP_NAME");
        // Matches the -1 check in onLoadData: such a group never loads, so it is shown in the
        // EXTRA state at once.
        if (groupFlag == -1) {
            setState(IStateView.ViewState.EXTRA);
        }
        initRecyclerView();
        initRefresh();


        // The price header cycles sort type 1 and the change-percent header cycles type 2, both
        // through onSortClicked.
        flSortedPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSortClicked(1);
            }
        });

        flSortedChangePct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSortClicked(2);
            }
        });
    }

    /**
     * 计算下一个 排序状态，并保存到全局缓存
     * <p>
     * 规则：默认 -> 降序 -> 升序 ->默认
     *
     * @param type 1=最新价排序，2=涨跌幅排序
     */
    private void toggleSortOrder(int type) {
        // Both columns write to one key per group, so only one column can be sorted at a time. For
        // example, with "price_desc" stored, a tap on change percent matches no changepct case,
        // falls to default and stores "changepct_desc", which resets the price column.
        final String key = GroupKeys.getSortKey(groupId);
        Object cacheValue = BaseApplication.getGlobalCache().get(key);
        // A missing entry becomes "", which takes the default branch, so the first tap on a column
        // always selects descending order.
        final String currentSort = cacheValue != null ? cacheValue.toString() : "";

        // Any type other than 1 or 2 leaves the cached sort unchanged.
        if (type == 1) {
            // 点击的是最新价
            switch (currentSort) {
                case "price_desc": // 当前降序 -> 切升序
                    BaseApplication.getGlobalCache().put(GroupKeys.getSortKey(groupId), "price_asc");
                    break;
                case "price_asc":  // 当前升序 -> 切默认
                    BaseApplication.getGlobalCache().put(GroupKeys.getSortKey(groupId), "default");
                    break;
                case "default":
                default:           // 当前默认（或其他情况） -> 切降序
                    BaseApplication.getGlobalCache().put(GroupKeys.getSortKey(groupId), "price_desc");
                    break;
            }
        } else if (type == 2) {
            // 点击的是涨跌幅
            switch (currentSort) {
                case "changepct_desc": // 当前降序 -> 切升序
                    BaseApplication.getGlobalCache().put(GroupKeys.getSortKey(groupId), "changepct_asc");
                    break;
                case "changepct_asc":  // 当前升序 -> 切默认
                    BaseApplication.getGlobalCache().put(GroupKeys.getSortKey(groupId), "default");
                    break;
                case "default":
                default:               // 当前默认（或其他情况） -> 切降序
                    BaseApplication.getGlobalCache().put(GroupKeys.getSortKey(groupId), "changepct_desc");
                    break;
            }
        }
    }

    // 打开搜索
    private void openSearch() {
        // Passes the current group's id and flag to the search screen.
        StockSearchActivity.startActivity(getActivity(), groupId, groupFlag);
    }

    private void initRefresh() {
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // Reloads this group and posts a type 1010 QuoteRequest for its id. Every
                // subscriber for that id, including this fragment's own QuoteRequest handler,
                // reacts to it with onLoadData.
                isManualRefresh = true;
                onLoadData();

                // 发送刷新事件
                org.greenrobot.eventbus.EventBus.getDefault().post(new QuoteRequest(1010, groupId));

                // Ends the refresh spinner after a fixed 1 s on the main thread, whether or not
                // the load has finished. It is registered with addSubscription and closes the
                // spinner on error too.
                rx.Subscription subscribe = rx.Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        // 不过有可能请求没成功就结束刷新了
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.finishRefresh();
                    }
                });
                addSubscription(subscribe);
            }
        });
    }

    private void initRecyclerView() {

        adapter = new SelfStockListAdapter();

        rvFollowStock.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // A zero change duration stops rows updated in place by upDateChange or upDateReplace from
        // fading between old and new content.
        rvFollowStock.getItemAnimator().setChangeDuration(0);

        // Inflated against the list for layout parameters but not attached. The adapter owns it as
        // a footer, onLoadData hides it, and onPanelListLoaded decides whether it shows again.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_self_stock, rvFollowStock, false);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });


        adapter.setFooterView(footerView);


        rvFollowStock.setAdapter(adapter);


        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Guards against clicks while the data list is empty. The tapped row becomes a
                // one-item list opened at index 0, with market type derived from the asset id and
                // security type parsed from the SecSType string.
                if (SelfStockFragment.this.adapter.getData() != null && SelfStockFragment.this.adapter.getData().size() > 0) {
                    PanelBean panelBean = SelfStockFragment.this.adapter.getData().get(position);
                    if (panelBean != null) {
                        ArrayList<IndividualBean> individualBeanList = new ArrayList<>();
                        IndividualBean individualBean = new IndividualBean();
                        individualBean.setAssetId(panelBean.getAssetId());
                        individualBean.setStockName(panelBean.getName());
                        individualBean.setMarketType(MarketType.fromAssetId(panelBean.getAssetId()));
                        individualBean.setSecType(StockTypeUtils.toSecType(NumberUtils2.toInt(panelBean.getSecSType())));
                        individualBeanList.add(individualBean);
                        StockNavigator.toStockDetail(getActivity(), individualBeanList, 0);
                    }
                }
            }
        });
        rvFollowStock.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollCount = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolling (positive dy) can load a further batch of quotes.
                // Scrolling back up never requests more.
                if (dy > 0) {
                    scrollCount++;
                    loadMoreQuotes();
                }
            }
        });
    }


    /**
     * Number of asset ids requested per quote batch, and the size of the first window in
     * onPanelListLoaded.
     */
    private static final int MAX_SUBSCRIBE_SIZE_SINGLE_PACK = 18;

    /**
     * Bounds of the row range last requested for quotes, with last exclusive. Quote pushes use
     * them to choose how a changed row is updated.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    private List<PanelBean> panels = new ArrayList<>();
    private boolean needReset = false;
    /**
     * Reused for every batch and cleared before each one, so it holds only the ids of the latest
     * request.
     */
    private ArrayList<String> subscribeIds = new ArrayList<>();


    /**
     * @description:加载更多行情数据，只订阅新的数据，老的不动
     */
    private void loadMoreQuotes() {
        try {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) rvFollowStock.getLayoutManager());
            // Slides the window when the last visible row comes within 3 of its end. For example,
            // with lastVisiblePos 18 and row 16 visible (16 > 15), the window becomes 18..36 and
            // only rows 18 to 35 are requested, so rows already requested are not sent again.
            int curpos = layoutManager.findLastVisibleItemPosition();
            ((SelfStockListAdapter) rvFollowStock.getAdapter()).getData();
            if (curpos > lastVisiblePos - 3) {
                firstVisiblePos = lastVisiblePos;
                lastVisiblePos += MAX_SUBSCRIBE_SIZE_SINGLE_PACK;
                List<PanelBean> panelList = ((SelfStockListAdapter) rvFollowStock.getAdapter()).getData();
                subscribeIds.clear();

                for (int i = firstVisiblePos; i < lastVisiblePos; i++) {

                    // Stops at the end of the data, so a window that runs past the list requests
                    // only the rows that exist.
                    if (i > panelList.size() - 1) {
                        break;
                    }
                    String stockCode = panelList.get(i).getAssetId();

                    subscribeIds.add(stockCode);
                }
                //最多20
                if (subscribeIds.size() > 20) {
                    subscribeIds = new ArrayList<>(subscribeIds.subList(subscribeIds.size() - 20, subscribeIds.size() - 1));
                }

                // Requests quotes for just this batch. Any exception in the method is printed and
                // swallowed, so a failed batch leaves the window already advanced.
                presenter.fetchStocksByIds(subscribeIds, getActivity());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPanelListLoaded(List<PanelBean> panels) {

        // Marks the page as loaded before any early return, so a dropped cache result still leaves
        // the list visible.
        setState(IStateView.ViewState.SUCCESS);

        // Once rows are shown, a result whose first element is flagged as from cache is ignored,
        // so it cannot replace the list already on screen. Only the first element is checked.
        if (!CollectionUtils.isEmpty(this.panels)) {
            if (!CollectionUtils.isEmpty(panels)) {
                if (panels.get(0).isFromCache()) {
                    return;
                }
            }
        }


        // Rebuilt from this load. Funds are given asset type 2 in both branches below.
        panelMap.clear();
        //添加分时图数据
        if (assetDataMap.isEmpty()) {

            for (int i = 0; i < panels.size(); i++) {
                if (MarketType.fromAssetId(panels.get(i).getAssetId()) == MarketType.FUND) {
                    panels.get(i).setAssetType(2);
                }
                panelMap.put(panels.get(i).getAssetId(), panels.get(i));
            }
        } else {
            // Reuses intraday series from earlier quote batches held in assetDataMap. Rows without
            // one get the shared emptyData list and a chart built from it.
            for (int i = 0; i < panels.size(); i++) {
                if (MarketType.fromAssetId(panels.get(i).getAssetId()) == MarketType.FUND) {
                    panels.get(i).setAssetType(2);
                }
                String assetId = panels.get(i).getAssetId();
                List<List<Double>> data2 = assetDataMap.get(assetId);
                if (data2 == null || data2.isEmpty()) {
                    panels.get(i).setData(emptyData);
                    panels.get(i).setFenShiTime(StockCodeFormatter.toLinkChartData(emptyData));
                } else {
                    panels.get(i).setData(data2);
                    panels.get(i).setFenShiTime(StockCodeFormatter.toLinkChartData(data2));
                }
                panelMap.put(panels.get(i).getAssetId(), panels.get(i));
            }

        }


        // Refills the fragment's own list rather than keeping the caller's, sorts it for this
        // group, then hands it to the adapter.
        this.panels.clear();
        this.panels.addAll(panels);
        SelfStockSorter.sort(this.panels, groupId);
        adapter.setNewData(this.panels);
        long loadEndTime = System.currentTimeMillis();

        // Compares the display name with two string resources, so groupName must be non-null. For
        // those two groups the footer, which opens stock search, stays hidden.
        if (groupName.equals(requireContext().getString(R.string.my_the_luckly_num)) || groupName.equals(requireContext().getString(R.string.my_subscrip))) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }


        // Requests quotes for the rows now on screen. At the top (0) or before layout (-1), the
        // window resets to 0..min(size, 18). For example, 50 rows with first -1 give 0..18, while
        // rows 5 to 12 visible keep 5..12.
        firstVisiblePos = ((LinearLayoutManager) rvFollowStock.getLayoutManager()).findFirstVisibleItemPosition();
        lastVisiblePos = ((LinearLayoutManager) rvFollowStock.getLayoutManager()).findLastVisibleItemPosition();
        if (needReset || firstVisiblePos == 0 || firstVisiblePos == -1) {
            firstVisiblePos = 0;
            lastVisiblePos = Math.min(panels.size(), MAX_SUBSCRIBE_SIZE_SINGLE_PACK);
            needReset = false;
        }
        // Clamps the end to the list size so the loop below never indexes past the data.
        lastVisiblePos = Math.min(lastVisiblePos, panels.size());
        subscribeIds.clear();

        for (int i = firstVisiblePos; i < lastVisiblePos; i++) {
            String stockCode = panels.get(i).getAssetId();
            subscribeIds.add(stockCode);
        }

        //最多20
        if (subscribeIds.size() > 20) {
            subscribeIds = new ArrayList<>(subscribeIds.subList(subscribeIds.size() - 20, subscribeIds.size() - 1));
        }

        presenter.fetchStocksByIds(subscribeIds, getActivity());
        // Hidden here because onViewCreated shows the progress bar until the first list arrives.
        pbLoad.setVisibility(View.GONE);
    }

    @Override
    public void onFollowSynced() {
        // Clears the stored follow list kept while logged out, confirms with a toast, and reloads
        // unless the group flag is 2.
        PreferenceUtils.putString("NOT_LOGIN_FOLLOW_KEY", "");
        ToastUtils.show(R.string.follow_sync_success_tip);
        if (groupFlag != 2) {
            onLoadData();
        }
    }

    @Override
    public View getEmptyView() {
        // Builds a group-specific empty page each time the base class asks for one.
        PageStateView emptyView = (PageStateView) View
                .inflate(getContext(), R.layout.skin_pagestateview_for_self_stock_page, null);
        emptyView.setTop(10);
        emptyView.setBackgroundResource(R.color.ui_bg_content);
        //设置空视图颜色
        emptyView.setText(requireContext().getString(R.string.not_data_now));
        emptyView.setTextColor(R.color.ui_text_3);
        emptyView.setIcon(R.drawable.stock_select_empty);
        // Group id -107 gets no action button.
        if (groupId == -107) {
            emptyView.setActionVisible(false);
        } else {
            emptyView.setActionVisible(true);
        }

        String ipoGroupId = PreferenceUtils.getString("SUBSCRIBE_FOLLOW_GROUP_ID");
        String ballotGroupId = PreferenceUtils.getString("BALLOT_FOLLOW_GROUP_ID");
        // The stored ids are strings, so groupId is compared as text. A match gets an IPO-news
        // button that posts TimeoutHolder(310) and no bottom button.
        if (String.valueOf(groupId).equals(ipoGroupId) || String.valueOf(groupId).equals(ballotGroupId)) {

            emptyView.setActionButton(requireContext().getString(R.string.look_ipo_news), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TimeoutHolder(310));
                }
            });
            emptyView.setTVBottomVisible(false);
        } else {
            // The fund group, matched by display name, gets a fund-market button
            // (TimeoutHolder(306)) plus a bottom button that opens search.
            if (groupName.equals(requireContext().getString(R.string.asset_fund))) {
                emptyView.setActionButton(requireContext().getString(R.string.asset_fund_market), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TimeoutHolder(306));
                    }
                });
                emptyView.setTVBottomVisible(true);
                emptyView.setBottomButton(requireContext().getString(R.string.self_stock_add), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearch();
                    }
                });
            } else if (groupName.equals(requireContext().getString(R.string.my_the_luckly_num)) || groupName.equals(requireContext().getString(R.string.my_subscrip))) {
                emptyView.setTVBottomVisible(false);
                emptyView.setActionButton(requireContext().getString(R.string.look_ipo_news), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new TimeoutHolder(310));
                    }
                });
            } else {
                emptyView.setTVBottomVisible(false);
                emptyView.setActionButton(requireContext().getString(R.string.self_stock_add), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearch();
                    }
                });
            }
        }
        return emptyView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base teardown. Bound fields must not be touched after
        // this call.
        unbinder.unbind();
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        // Reloads only when the flag is enabled.
        if (flagHolder.enabled) {
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {

        // Hidden until onPanelListLoaded decides whether this group shows it.
        footerView.setVisibility(View.GONE);

        // Sync runs before reload. Nothing is loaded for a -1 group or before the presenter
        // exists.
        if (presenter != null && groupFlag != -1) {
            presenter.syncSelfStocks(String.valueOf(groupId), getActivity());
            presenter.reloadSelfStocks(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so returning from search or stock detail
        // refreshes the list.
        onLoadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shown until onPanelListLoaded hides it. loadStartTime is the start of the elapsed time
        // logged in onQuoteDataReceived.
        pbLoad.setVisibility(View.VISIBLE);
        if (presenter != null && groupFlag != -1) {
            loadStartTime = System.currentTimeMillis();
            presenter.fetchSelfStocks(String.valueOf(groupId), getActivity());
        }

    }

    @Override
    public void checkEmptyState() {
        // Switches to the EXTRA state only when the adapter holds no rows, and leaves the state
        // alone otherwise.
        if (CollectionUtils.isEmpty(adapter.getData())) {
            setState(IStateView.ViewState.EXTRA);
        }
    }


    @Override
    public void showEmptyView() {
        updateState(IStateView.ViewState.EMPTY, true);
    }

    @Override
    public void showSyncFailedDialog() {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(getString(R.string.common_dialog_title));
        dialog.setMessage(getString(R.string.follow_sync_failed_tip));
        dialog.setPositiveButton(R.string.follow_sync_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The retry button can be pressed after the presenter is gone, so it checks for
                // null first.
                if (presenter == null) {
                    return;
                }
                presenter.reloadSelfStocks(getActivity());
            }
        });
        dialog.setNegativeButton(R.string.next_time, null);
        dialog.show(); dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder hold) {
        onLoadData();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuoteRequest hold) {
        // Events are matched by comparing getMarket() with this group's id. Types 1005 and 1010
        // reload, and 1009 (posted by onSortClicked) re-sorts and saves.
        if (hold.getMarket() == groupId) {
            switch (hold.getType()) {
                case 1005:
                case 1010:
                    onLoadData();
                    break;
                case 1009:
                    refreshAdapterQuotes();
                    break;
                default:
                    break;
            }
        } else if (hold.getType() == 1006) {
            //更新自选的grooupId
            groupId = PreferenceUtils.getInt("group_all_id", -1);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent event) {
        // Pushes are ignored while the fragment is not visible. Type 403 goes to the quote update
        // below, 405 carries one intraday point, 407 and 408 are quote updates, and every other
        // type is dropped.
        if (!isVisible()) {
            return;
        }
        int type = event.getEventId();
        if (type != 403) {
            if (type == 405) {
                // 分时数据推送
                String data = event.getAssetId();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONArray array = new JSONArray(data);
                        List timeList = new ArrayList<>();
                        List pointList = new ArrayList<>();
                        // The payload is a JSON array whose first element is itself an array.
                        // Index 0 is the asset id, index 1 a time compared with each stored
                        // point's first value, index 2 the price and index 5 the average price.
                        String assetId = array.getJSONArray(0).optString(0);
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            PanelBean panelBean = adapter.getData().get(i);
                            if (assetId.equals(panelBean.getAssetId())) {
                                // A row with no chart series yet gets no point, and the whole
                                // event stops here.
                                if (adapter.getData().get(i).getData().size() == 0) {
                                    return;
                                }
                                JSONArray item = array.getJSONArray(0);
                                List point = new ArrayList<>();
                                point.add(Double.valueOf(item.optLong(1, 0L)));
                                List<List<Double>> panelData = panelBean.getData();
                                point.add(Double.valueOf(item.optString(2, "0")));
                                point.add(Double.valueOf(item.optString(5, "0")));
                                timeList.add(point);
                                LinkChartData.Entry entry = new LinkChartData.Entry();
                                entry.setPrice(Float.parseFloat(item.optString(2, "0")));
                                entry.setAvgPrice(Float.parseFloat(item.optString(5, "0")));
                                pointList.add(entry);
                                // If a stored point already has the pushed time, upDateReplace
                                // gets true; otherwise it gets false. For example, a series whose
                                // points have times 100 and 101 and a push at 101 gives true.
                                for (int j = 0; j < panelData.size(); j++) {
                                    if (panelData.get(j).get(0).doubleValue() == item.optLong(1, 0L)
                                            && adapter.getData().get(i).getData().size() != 0) {
                                        adapter.upDateReplace(true, i, pointList, timeList);
                                        return;
                                    }
                                }
                                adapter.upDateReplace(false, i, pointList, timeList);
                            }
                        }
                        return;
                    } catch (Exception e) {
                        // A malformed payload is logged and the event dropped, leaving rows
                        // unchanged.
                        LogUtils.error(e, e.getMessage());
                        return;
                    }
                }
                return;
            }
            if (type != 407 && type != 408) {
                return;
            }
        }
        // 行情推送：只更新价格有变化的条目
        List<PanelBean> quotes = PanelConverter.parsePanels(event.getAssetId());
        if (!CollectionUtils.isEmpty(quotes)) {
            ConcurrentHashMap<String, PanelBean> quoteMap = PanelMapper.toMap(quotes);
            for (int i = 0; i < adapter.getData().size(); i++) {
                PanelBean panelBean = adapter.getData().get(i);
                if (quoteMap.containsKey(panelBean.getAssetId())) {
                    PanelBean quote = quoteMap.get(panelBean.getAssetId());
                    boolean changed;
                    // For US assets the compared field depends on session status: 1 compares
                    // price, -1 compares before-price and -2 compares after-price. Any other
                    // status counts as unchanged.
                    if (MarketType.fromAssetId(quote.getAssetId()) == MarketType.US) {
                        boolean tradingChanged = quote.getSessionStatus() == 1 && !NumberUtils.isEqual(panelBean.getPrice(), quote.getPrice());
                        boolean preMarketChanged = quote.getSessionStatus() == -1 && !NumberUtils.isEqual(panelBean.getBeforePrice(), quote.getBeforePrice());
                        boolean afterMarketChanged = quote.getSessionStatus() == -2 && !NumberUtils.isEqual(panelBean.getAfterPrice(), quote.getAfterPrice());
                        changed = tradingChanged || preMarketChanged || afterMarketChanged;
                    } else {
                        changed = !NumberUtils.isEqual(panelBean.getPrice(), quote.getPrice());
                    }
                    if (changed) {
                        int first = firstVisiblePos;
                        // Rows inside the requested window are updated through a timer whose delay
                        // comes out as 0 ms, applied via ApiTransformers. Rows outside it are
                        // updated directly.
                        if (i >= first && i <= lastVisiblePos) {
                            final int position = i;
                            addSubscription(rx.Observable.timer((i - first + 1) * 0, TimeUnit.MILLISECONDS).compose(ApiTransformers.applySchedulers())
                                    .subscribe(new ResultSubscriber<Long>() {
                                        @Override
                                        public void onResult(Long aLong) {
                                            adapter.upDateChange(position, quote);
                                        }
                                    }));
                        } else {
                            adapter.upDateChange(i, quote);
                        }
                    }
                }
            }
        }
    }

    //设置自选数据排序
    private void onSortClicked(int type) {


        // The order matters: the cache is toggled first, the icons then read the new state, and
        // finally the type 1009 event reaches refreshAdapterQuotes, which re-sorts with it.
        toggleSortOrder(type);

        updateSortIcons();

        org.greenrobot.eventbus.EventBus.getDefault().post(new QuoteRequest(1009, groupId));

    }

    /**
     * 更新排序图标 UI
     * <p>
     * 规则：
     * 1. 降序状态 -> 向下箭头 (ic_high_to_low)
     * 2. 升序状态 -> 向上箭头 (ic_low_to_high)
     * 3. 默认状态 -> 双向无序箭头 (ic_no_order)
     */
    private void updateSortIcons() {
        // 获取全局缓存
        String key = GroupKeys.getSortKey(groupId);
        // Missing cache entries read as "", which shows both columns unsorted.
        Object cacheValue = BaseApplication.getGlobalCache().get(key);
        String currentSort = cacheValue != null ? cacheValue.toString() : "";

        // 价格图标逻辑
        switch (currentSort) {
            case "price_desc":
                // 降序 -> 向下箭头
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0);
                // 重置涨跌幅图标
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                break;
            case "price_asc":
                // 升序 -> 向上箭头
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0);
                // 重置涨跌幅图标
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                break;
            case "default":
            default:
                // 默认 -> 双向无序箭头
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                break;
        }

        // 涨跌幅图标逻辑
        switch (currentSort) {
            case "changepct_desc":
                // 降序 -> 向下箭头 (ic_high_to_low)
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0);
                break;
            case "changepct_asc":
                // 升序 -> 向上箭头 (ic_low_to_high)
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0);
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0);
                break;
            case "default":
            default:
                break;
        }
    }

    /**
     * Intraday series by asset id. Entries remain across reloads, so onPanelListLoaded can attach
     * charts before new quotes arrive.
     */
    private HashMap<String, List<List<Double>>> assetDataMap = new HashMap<>();
    /**
     * Chart data built for each asset, filled in onQuoteDataReceived.
     */
    private HashMap<String, LinkChartData> timeShareMap = new HashMap<>();
    /**
     * Latest row object per asset id, rebuilt on each list load and updated by quote batches.
     */
    private HashMap<String, PanelBean> panelMap = new HashMap<>();

    /**
     * One shared empty series given to every row that has no intraday data.
     */
    private List<List<Double>> emptyData = new ArrayList<>();
    /**
     * Set in onViewCreated when the first fetch starts.
     */
    long loadStartTime = 0;

    @Override
    public void onQuoteDataReceived(List<PanelBean> panels) {

        // Stores the series from this batch, then applies the stored series to every row in the
        // list, not only to the rows in this batch. A row with no series gets emptyData.
        for (int i = 0; i < panels.size(); i++) {
            List<List<Double>> data = panels.get(i).getData();
            assetDataMap.put(panels.get(i).getAssetId(), data);
            panelMap.put(panels.get(i).getAssetId(), panels.get(i));
        }


        //批量更新 times
        if (this.panels != null) {
            for (int j = 0; j < this.panels.size(); j++) {
                String assetId = this.panels.get(j).getAssetId();
                List<List<Double>> list = assetDataMap.get(assetId);
                if (list == null || list.isEmpty()) {
                    this.panels.get(j).setData(emptyData);

                    timeShareMap.put(assetId, StockCodeFormatter.toLinkChartData(emptyData));
                    this.panels.get(j).setFenShiTime(timeShareMap.get(assetId));

                } else {
                    this.panels.get(j).setData(list);

                    timeShareMap.put(assetId, StockCodeFormatter.toLinkChartData(list));
                    this.panels.get(j).setFenShiTime(timeShareMap.get(assetId));
                }
            }
        }

        long loadEndTime = System.currentTimeMillis();

        // Logs the time since loadStartTime; it grows across later batches because loadStartTime
        // is set only once.
        Log.e("sdasa", "股票 耗时 2 :" + (loadEndTime - loadStartTime));
        Log.e("sdasa", "" + (loadEndTime - loadStartTime));


        // Hands the refreshed list to the adapter so new chart data is drawn.
        adapter.setNewData(this.panels);
    }


    /**
     * 保存当前列表并刷新适配器
     */

    private void refreshAdapterQuotes() {
        if (presenter != null && adapter != null) {
            // Sorts the adapter's own data in place for this group, saves that order through the
            // presenter, and redraws every row.
            SelfStockSorter.sort(adapter.getData(), groupId);
            presenter.saveSelfStocks(String.valueOf(groupId), adapter.getData());
            adapter.notifyDataSetChanged();
        }
    }
}
