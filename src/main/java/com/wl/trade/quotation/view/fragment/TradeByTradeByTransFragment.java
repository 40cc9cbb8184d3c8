/*
 * Shows one asset's trade statistics rows in a RecyclerView, and tapping any row starts
 * TransByTradeActivity. initLayout binds the views and reads the market type, asset id, showHand
 * flag and security type from the arguments. The list and presenter are built only when a market
 * type is present. Each resume resets the presenter and requests statistics, which come back
 * through showStatisticsDetail. Scroll and touch listeners track whether the list rests at its
 * bottom and post ToggleEvent(false) on EventBus. FlagParamEvent scrolls the list to its end.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.noober.background.view.BLView;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment2;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.bean.TradeStatisticTypeBean;
import com.wl.trade.main.bean.TradeStatisticsDetailBean;
import com.wl.trade.main.bean.TransStatisticsBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.view.TradeStatisticsView;
import com.wl.trade.quotation.event.FlagParamEvent;
import com.wl.trade.quotation.event.QuotationEvent;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.event.ToggleEvent;
import com.wl.trade.quotation.presenter.TradeByTradePresenter;
import com.wl.trade.quotation.view.activity.TransByTradeActivity;
import com.wl.trade.quotation.view.adapter.DealListByTransAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeByTradeByTransFragment extends BaseFragment2 implements TradeStatisticsView {
    String logTag = "TradeByTrade";
    @BindView(R.id.rvTradeByTrade)
    RecyclerView rvDeal;
    @BindView(R.id.stock_bg)
    BLView stockBg;
    /**
     * Stays -1 when there are no arguments. Otherwise it comes from "sec_type", and Bundle.getInt
     * gives 0 if that key is absent.
     */
    private int secType = -1;
    private DealListByTransAdapter dealAdapter;
    private boolean firstLoad = true;
    private boolean userScrolled;
    /**
     * True when the list last came to rest unable to scroll further down. Any drag, fling or touch
     * move sets it back to false.
     */
    private boolean scrolledToBottom;
    private TradeByTradePresenter presenter;
    private MarketType marketType;
    private String assetId;
    private boolean showHand = false;

    /**
     * Without arguments every field keeps its default and marketType stays null, which makes
     * initLayout skip building the list and the presenter.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            marketType = (MarketType) arguments.getSerializable("MARKET_TYPE");
            assetId = arguments.getString("ASSET_ID");
            showHand = arguments.getBoolean("IS_SHOW_HAND");
            secType = arguments.getInt("sec_type");
        }
    }

    private void setupRecyclerView() {
        // When scrolling stops at the bottom, only scrolledToBottom is set. When it stops anywhere
        // else, the scroll is marked as user-driven and ToggleEvent(false) is posted.
        rvDeal.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (!rvDeal.canScrollVertically(1)) {
                            scrolledToBottom = true;
                        } else {
                            userScrolled = true;
                            EventBus.getDefault().post(new ToggleEvent(false));
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrolledToBottom = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrolledToBottom = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, so ToggleEvent(false) may be posted many times while
                // the list is held at its bottom.
                if (!rvDeal.canScrollVertically(1)) {
                    EventBus.getDefault().post(new ToggleEvent(false));
                }
            }
        });
        rvDeal.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // On a move gesture the list asks its parent not to intercept touches, so drags
                // stay with the list rather than an enclosing scroller. Returning false still lets
                // the RecyclerView handle the gesture itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    scrolledToBottom = false;
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        dealAdapter = new DealListByTransAdapter();
        // Must come after readArguments, because the adapter needs the market type and showHand
        // value.
        dealAdapter.setMarketType(marketType, showHand);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // relayout on updates.
        rvDeal.setHasFixedSize(true);
        rvDeal.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvDeal.setAdapter(dealAdapter);
        dealAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("result", "onItemClick: " + marketType);
                // Every row starts the same activity with this fragment's market, asset, showHand
                // and security type. The tapped position is not passed on.
                TransByTradeActivity.starter(requireContext(), marketType, assetId, showHand, secType, 1);
            }
        });
    }

    /**
     * These keys must match readArguments. secType and showHand are stored under "sec_type" and
     * "IS_SHOW_HAND".
     */
    public static TradeByTradeByTransFragment newInstance(MarketType marketType, String assetId, int secType, boolean showHand) {
        TradeByTradeByTransFragment fragment = new TradeByTradeByTransFragment();
        Bundle args = new Bundle();
        args.putSerializable("MARKET_TYPE", marketType);
        args.putString("ASSET_ID", assetId);
        args.putBoolean("IS_SHOW_HAND", showHand);
        args.putInt("sec_type", secType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter getPresenter() {
        // Null until initLayout creates it, and it stays null when no market type was supplied.
        return presenter;
    }

    @Override
    public void showStatisticsDetail(@NonNull TradeStatisticsDetailBean tradeStatisticsDetailBean) {
        // A non-empty list sets the adapter total from the maximum-percent entry, replaces the
        // rows and scrolls toward the end. A null or empty list sets the empty view and leaves the
        // existing rows in place.
        if (tradeStatisticsDetailBean.getList() != null && tradeStatisticsDetailBean.getList().size() > 0) {
            dealAdapter.setTotal(Float.valueOf(tradeStatisticsDetailBean.getMaximumPercent().getTotalPercent()));
            dealAdapter.setNewData(tradeStatisticsDetailBean.getList());
            rvDeal.smoothScrollToPosition(dealAdapter.getData().size());
        } else {
            dealAdapter.setEmptyView(getEmptyView());
        }
    }

    @Override
    public void showTransStatistics(@NonNull TransStatisticsBean tradeStatisticsBean) {
    }

    @Override
    public void showStatisticType(@NonNull TradeStatisticTypeBean statisticTypeBean) {
    }

    @Override
    public void showTradeByTrade(@NonNull TradeByTradeApiBean bean) {
        Log.e(logTag, "加载更多:" + bean.toString());
    }

    @Override
    public void showTradeByTradeHistory(@NonNull TradeByTradeApiBean historyList) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(Throwable e) {
        dealAdapter.loadMoreFail();
    }

    @Override
    public void onDataRefresh() {
        if (firstLoad) {
        }
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void initLayout(@NonNull View root) {
        super.initLayout(root);
        ButterKnife.bind(this, root);
        readArguments();
        // Without a market type, setup stops here: the adapter and presenter stay null, and
        // onFragmentResumed then skips loading.
        if (marketType == null) {
            return;
        }
        setupRecyclerView();
        // Created after the list, so statistics that come back through the view callbacks find the
        // adapter ready.
        presenter = new TradeByTradePresenter(this, marketType, assetId);
    }

    @Override
    public void initPanelInfo(PanelBean panelBean) {
        // The price text colour is derived from the panel's change percent by
        // ColorUtils.getChangeColor.
        int changeColor = ColorUtils.getChangeColor(NumberUtils2.parseNumber(panelBean.getChangePct()));
        dealAdapter.setPriceColor(changeColor);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_by_trade;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus when the fragment is destroyed, so the subscribed handlers
        // stop getting events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent event) {
        // Only events with id 406 are handled. Their asset id field carries a JSON array that is
        // parsed into TradeByTradeApiBean items.
        if (event.getEventId() != 406) {
            return;
        }
        List<TradeByTradeApiBean> list = (List<TradeByTradeApiBean>) JsonUtils.fromJson(
                event.getAssetId(),
                ArrayList.class, TradeByTradeApiBean.class);
        // An empty parse result is ignored.
        if (CollectionUtils.isNotEmpty(list)) {
            handleTradeList(list);
        }
    }

    private void handleTradeList(List<TradeByTradeApiBean> list) {
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        refreshVisibleState();
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        //重置
        firstLoad = true;
        // presenter is null when initLayout stopped early for a missing market type.
        if (presenter == null) {
            return;
        }
        // reset is called before every statistics request, so each resume starts the load from a
        // reset presenter.
        presenter.reset();
        presenter.loadTradeStatistics(marketType, secType, assetId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationEvent event) {
        // Id 501 is only logged, and every other id is ignored.
        switch (event.getEventId()) {
            case 501:
                Log.e(logTag, "Event:" + event.toString());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagParamEvent event) {
        // Any FlagParamEvent scrolls to the end, but only when the adapter holds rows.
        if (!dealAdapter.getData().isEmpty()) {
            rvDeal.smoothScrollToPosition(dealAdapter.getData().size());
        }
    }
}
