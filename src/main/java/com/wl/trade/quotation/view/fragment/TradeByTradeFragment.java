/*
 * Shows a live trade-by-trade list for one asset in a RecyclerView, seeded from a history request
 * and then extended by socket pushes. Becoming visible leads to resetState, which sets needsReload
 * and asks the presenter for trades. showTradeByTradeHistory, the view callback for that result,
 * fills the adapter on the UI thread, clears needsReload and subscribes to the HK or US socket.
 * Pushed batches arrive as QuotationIdEvent with id 406 on the main thread and go through
 * showLatestTrades, which flashes a direction-colored background and appends rows.
 * autoScrollEnabled is shared by the scroll and touch listeners and both update paths, and decides
 * whether new rows pull the list to the bottom.
 */
package com.wl.trade.quotation.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLView;
import com.qiniu.SocketUtil;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment2;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.bean.TradeByTradeBean;
import com.wl.trade.main.bean.TradeStatisticTypeBean;
import com.wl.trade.main.bean.TradeStatisticsDetailBean;
import com.wl.trade.main.bean.TransStatisticsBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.view.TradeStatisticsView;
import com.wl.trade.quotation.event.BlankEvent;
import com.wl.trade.quotation.event.FlagParamEvent;
import com.wl.trade.quotation.event.QuotationEvent;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.event.StateEvent;
import com.wl.trade.quotation.event.ToggleEvent;
import com.wl.trade.quotation.presenter.TradeByTradePresenter;
import com.wl.trade.quotation.view.activity.TransByTradeActivity;
import com.wl.trade.quotation.view.adapter.DealListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeByTradeFragment
	extends BaseFragment2
	implements TradeStatisticsView {
  
  /**
   * rvDeal and stockBg are filled by the generated binder when ButterKnife.bind runs in
   * initLayout, so they are null before that call.
   */
  @BindView(R.id.rvTradeByTrade)
  RecyclerView rvDeal;
  
  @BindView(R.id.stock_bg)
  BLView stockBg;
  
  String tag = "TradeByTrade";
  
  private DealListAdapter dealAdapter;
  private TradeByTradePresenter presenter;
  /**
   * True until the user drags or flings, and set back to true when the list comes to rest at the
   * bottom; while false, no new rows scroll the list and showLatestTrades skips the flash.
   */
  private boolean autoScrollEnabled = true;
  /**
   * Limits ToggleEvent(false) to one post per arrival at the bottom; it is set true again when the
   * list rests above the bottom.
   */
  private boolean isLoadingMore = true;
  private MarketType marketType;
  private String assetId;
  private int secType = -1;
  /**
   * The same channel key goes to both subscribe and unsubscribe, so the two calls stay paired.
   */
  private String subscribeType = "203";
  /**
   * True from resetState or onInvisible until history arrives; while true subscribeSocket returns
   * at once, so live pushes are not requested before the list is seeded.
   */
  private boolean needsReload = true;
  private boolean showHand = false;
  
  /**
   * Uses only the last batch in the list, and within it the last trade. The caller rules out an
   * empty outer list, and a last batch with an empty tx list is ignored.
   */
  private void showLatestTrades(List<TradeByTradeApiBean> list) {
    if (list.get(list.size() - 1).getTxs().isEmpty()) {
      return;
    }
    
    if (autoScrollEnabled) {
      // The last trade of the last batch decides the flash color through its change symbol.
      TradeByTradeBean data = list.get(list.size() - 1)
                                  .getTxs()
                                  .get(list.get(list.size() - 1)
                                           .getTxs()
                                           .size() - 1);
      // Gray is the default, so any symbol other than "+" or "-" also flashes gray.
      int color = getResources().getColor(R.color.text_color_gray_06);
      switch (data.getChangeSymbol()) {
        case "+":
          color = ColorUtils.getRiseColor();
          break;
        case "-":
          color = ColorUtils.getFallColor();
          break;
        case "*":
          color = getResources().getColor(R.color.text_color_gray_06);
          break;
      }
      // Flash the background in the color of the latest trade's direction
      stockBg.setBackground(new DrawableCreator.Builder().setGradientAngle(0).setGradientColor(color, color).build());
      com.github.florent37.viewanimator.AnimationBuilder animator = com.github.florent37.viewanimator.ViewAnimator.animate(stockBg);
      // Alpha goes from 0 to 1 and back to 0 over 1000 ms; the start and stop listeners keep the
      // view visible only while the animation runs and GONE between trades.
      animator.alpha(0f, 1f, 0f);
      animator.duration(1000L);
      animator.onStart(new com.github.florent37.viewanimator.AnimationListener.Start() {
        @Override
        public void onStart() {
          stockBg.setVisibility(View.VISIBLE);
        }
      });
      animator.onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
        @Override
        public void onStop() {
          stockBg.setVisibility(View.GONE);
        }
      });
      animator.start();
      
    }
    
    // Only the last timestamps are compared: with the adapter's last row at 1000 and the batch's
    // last trade at 1000 the method returns and adds nothing; at 1005 every tx of the batch is
    // appended, earlier ones included.
    if (dealAdapter.getData()!=null&&dealAdapter.getData().size() > 0 && list != null && list.size() >
                                             0 && dealAdapter.getData()
                                                                                                                                                                                                 .get(
                                                                                                                                                                                                     dealAdapter.getData().size()
                                                                                                                                                                                                         - 1)
                                                                                                                                                                                                 .getTimestamp() == list.get(list.size() - 1).getTxs().get(list.get(
                                                                                                                                                                                                     list.size() - 1)
                                                                                                                                                                                                                                                                                                                                                .getTxs()
                                                                                                                                                                                                                                                                                                                                                .size() - 1)
                                                                                                                                                                                                                                                                                                                                                .getTimestamp()) {
      
      // 最后一笔的时间等于原来的最后一笔的时间
      return;
    }
    // Each appended trade posts StateEvent(true) and, with auto-scroll on, scrolls to the
    // adapter's size, one past the last index, which brings the newest row into view.
    for (int i = 0; i < list.get(list.size() - 1).getTxs().size(); i++) {
      TradeByTradeBean sortData = list.get(list.size() - 1).getTxs().get(i);
      dealAdapter.addData(sortData);
      EventBus.getDefault().post(new StateEvent(true));
      if (autoScrollEnabled && !dealAdapter.getData().isEmpty()) {
        rvDeal.smoothScrollToPosition(dealAdapter.getData().size());
      }
    }
  }
  
  private void initArgs() {
    // The keys must match those written by newInstance; without arguments marketType stays null,
    // which stops initLayout before listeners and presenter are created.
    Bundle bundle = getArguments();
    if (bundle != null) {
      marketType = (MarketType) bundle.getSerializable("MARKET_TYPE");
      assetId = bundle.getString("ASSET_ID");
      showHand = bundle.getBoolean("IS_SHOW_HAND");
      secType = bundle.getInt("sec_type");
      Log.e("result", "initArgs: " + marketType);
    }
  }
  
  private void initListeners() {
    rvDeal.addOnScrollListener(new RecyclerView.OnScrollListener() {
      
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          // Dragging or a fling turns auto-scroll off so that incoming trades do not pull the list
          // away from where the user put it.
          case RecyclerView.SCROLL_STATE_DRAGGING:
            autoScrollEnabled = false;
            break;
          case RecyclerView.SCROLL_STATE_IDLE:
            // canScrollVertically(1) being false means the bottom is reached and auto-scroll
            // resumes; resting anywhere above it re-arms isLoadingMore and posts
            // ToggleEvent(true).
            if (!rvDeal.canScrollVertically(1)) {
              autoScrollEnabled = true;
            } else {
              isLoadingMore = true;
              EventBus.getDefault().post(new ToggleEvent(true));
            }
            
            break;
          case RecyclerView.SCROLL_STATE_SETTLING:
            autoScrollEnabled = false;
            break;
        }
      }
      
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // ToggleEvent(false) is posted when a user-driven scroll reaches the bottom; clearing
        // isLoadingMore keeps it to one post until the idle handler re-arms it.
        boolean b = !rvDeal.canScrollVertically(1);
        if (b && isLoadingMore && !autoScrollEnabled) {
          EventBus.getDefault().post(new ToggleEvent(false));
          isLoadingMore = false;
        }
      }
    });
    rvDeal.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      
      @Override
      public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
          autoScrollEnabled = false;
        }
      }
      
      @Override
      public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        final int action = e.getAction();
        // On a move the parent containers are asked not to take over the gesture, so vertical
        // drags stay in the list; returning false leaves normal handling to the RecyclerView.
        if (action == MotionEvent.ACTION_MOVE) {
          rv.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
      }
      
      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    });
    
    // The adapter exists only once initListeners has run, and every method that touches
    // dealAdapter depends on that.
    dealAdapter = new DealListAdapter();
    // Uses marketType and showHand read by initArgs, which is why initLayout calls initArgs first.
    dealAdapter.setMarketState(marketType, showHand, false);
    rvDeal.setHasFixedSize(true);
    rvDeal.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    rvDeal.setAdapter(dealAdapter);
    dealAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
			// 点击条目，进入逐笔列表
      @Override
      public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
				Log.e("result", "onItemClick: "+marketType );
        // Opens the full trade list for the same asset; the clicked position is not passed and the
        // last argument is 0.
        TransByTradeActivity.starter(requireContext(), marketType, assetId, showHand, secType, 0);
      }
    });
  }

  /**
   * Stores its arguments under the keys that initArgs reads back in initLayout.
   */
  public static TradeByTradeFragment newInstance(final MarketType marketType, final String assetId,final int secType,boolean showHand) {
    TradeByTradeFragment fragment = new TradeByTradeFragment();
    final Bundle bundle = new Bundle();
    bundle.putSerializable("MARKET_TYPE", marketType);
    bundle.putString("ASSET_ID", assetId);
    bundle.putBoolean("IS_SHOW_HAND", showHand);
    bundle.putInt("sec_type",secType);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @Override
  public void showError(Throwable e) {
    
    // A failed request only ends the adapter's load-more state; rows already shown stay.
    dealAdapter.loadMoreFail();
  }
  
  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }
  
  @Override
  public void showTradeByTrade(TradeByTradeApiBean data) {
    
    Log.e(tag, "加载更多:" + data.toString());
    
  }
  
  @Override
  public void showTradeByTradeHistory(TradeByTradeApiBean data) {
    // needsReload is cleared before the rows are posted, so the subscribeSocket call at the end of
    // this method can subscribe before the adapter has been filled.
    needsReload = false;
    if (data != null) {
      // The update runs later on the main thread through the list view's message queue, and any
      // exception inside it is only printed.
      rvDeal.post(new Runnable() {
        @Override
        public void run() {
          
          try {
            // Reverses data's own list in place; the check below then compares its last element
            // with the adapter's last row, the same end at which showLatestTrades appends.
            Collections.reverse(data.getTxs());
            // The list is replaced when the adapter is empty, the count differs or the last trade
            // differs from the last shown row.
            if (dealAdapter.getData().size() == 0 || data.getTxs().size() != dealAdapter.getData().size()
                    || data.getTxs().get(data.getTxs().size() - 1).getTimestamp() != dealAdapter.getData().get(dealAdapter.getData().size() - 1).getTimestamp()) {
              dealAdapter.setNewData(data.getTxs());
              if (data.getTxs().size() > 0) {
                // StateEvent carries whether the new list has any rows, so an empty history posts
                // false.
                EventBus.getDefault().post(new StateEvent(true));
              } else {
                EventBus.getDefault().post(new StateEvent(false));
              }
              if (autoScrollEnabled && !dealAdapter.getData().isEmpty()) {
                rvDeal.smoothScrollToPosition(dealAdapter.getData().size());
              }
            }

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      // Null data leaves the current rows and shows the empty placeholder layout.
      dealAdapter.setEmptyView(createEmptyView());
    }
    // Runs on both branches, so even a null history result allows the socket subscription.
    subscribeSocket();
  }
  
  @Override
  public void showLoading() {}
  
  @Override
  public int getLayoutResource() {
    return R.layout.fragment_trade_by_trade;
  }
  
  @Override
  public void subscribeSocket() {
    if (needsReload) {
      return;
    }
    // Subscribing needs history to have arrived and both the page and the fragment to be visible.
    if (!isPageVisible() || !isFragmentVisible(this)) return;
    // HK uses the HK socket; every other market type goes to the US socket.
    if (marketType == MarketType.HK) {
      SocketUtil.SINGLETON_HK.subscribe(subscribeType, Collections.singletonList(assetId));
    } else {
      SocketUtil.SINGLETON_US.subscribe(subscribeType, Collections.singletonList(assetId));
    }
  }
  
  @Override
  public void unsubscribeSocket() {
    if (marketType == MarketType.HK) {
      SocketUtil.SINGLETON_HK.unsubscribe(subscribeType, Collections.singletonList(assetId));
    } else {
      SocketUtil.SINGLETON_US.unsubscribe(subscribeType, Collections.singletonList(assetId));
    }
  }
  
  @Override
  public void initPanelInfo(PanelBean data) {
    
  }
  
  @Override
  public void showTransStatistics(TransStatisticsBean data) {
    
  }
  
  @Override
  public void showStatisticsDetail(TradeStatisticsDetailBean data) {
    
  }
  
  @Override
  public void showStatisticType(TradeStatisticTypeBean data) {
    
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in initLayout, which is guarded by isRegistered so a repeated
    // initLayout does not register twice.
    EventBus.getDefault().unregister(this);
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(BlankEvent event) {
    
  }
  
  public View createEmptyView() {
    return View.inflate(getContext(), R.layout.fragment_state_not_nested_little, null);
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(QuotationIdEvent event) {
    
    // Only event id 406 is handled; its JSON payload from getAssetId becomes a list of batches,
    // and the isNotEmpty check guards showLatestTrades, which indexes the outer list's last
    // element.
    if (event.getEventId() == 406) {
      
      List<TradeByTradeApiBean> list = (List<TradeByTradeApiBean>) JsonUtils.fromJson(event.getAssetId(), ArrayList.class,
                                                                                TradeByTradeApiBean.class);
      if (CollectionUtils.isNotEmpty(list)) {
        showLatestTrades(list);
      }
    }
  }
  
  public void resetState() {
    // Setting needsReload holds off subscribeSocket until the new history arrives; if initLayout
    // stopped early, presenter is null and no request is made.
    needsReload = true;
    if (presenter == null) {
      return;
    }
    presenter.requestTrades(-1);
    
  }
  
  @Override
  public void initLayout(View view) {
    super.initLayout(view);
    ButterKnife.bind(this, view);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initArgs();
    // Without a market type no listeners, adapter or presenter are created.
    if (marketType == null) return;
    initListeners();
    presenter = new TradeByTradePresenter(this, marketType, assetId);
    
  }
  
  /** The page's load (loadData): the latest ticks; live trades follow once they have come. */
  @Override
  public void onLoadData() {
    // Every load restarts from history through resetState rather than reusing the rows already
    // shown.
    resetState();
  }

  @Override
  public void onVisible() {
    super.onVisible();
    loadData();
  }
  
  @Override
  public void onInvisible() {
    super.onInvisible();
    // Hiding the page marks the list for reload and requests trades again, so a later
    // subscribeSocket waits for that history.
    needsReload = true;
    if (presenter == null) {
      return;
    }
    presenter.requestTrades(-1);
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(QuotationEvent event) {
    // Event id 501 is only logged.
    if (event.getEventId() == 501) {
      Log.e(tag, "Event:" + event.toString());
      
    }
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(FlagParamEvent event) {
    // Scrolls to the bottom on any FlagParamEvent, whatever autoScrollEnabled holds.
    if (!dealAdapter.getData().isEmpty()) {
      rvDeal.smoothScrollToPosition(dealAdapter.getData().size());
    }
    
  }
  
}
