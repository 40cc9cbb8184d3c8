/*
 * Shows a live trade-by-trade list for one asset, with a header giving its latest price and
 * change. Each load asks TradeByTradePresenter for the latest ticks. showTradeByTradeHistory swaps
 * them into the adapter when they differ, clears the loading flag and only then subscribes to the
 * socket streams. Pushed EventBus events then refresh the header through initPanelInfo or append
 * trades through appendTrades. The stickToLatest flag decides whether new rows scroll into view
 * and the background flashes; dragging clears it, and coming to rest at the bottom sets it again.
 * A jump-to-bottom control shows while the list rests above the bottom.
 */
package com.wl.trade.quotation.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLView;
import com.qiniu.SocketUtil;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment2;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.TradeStatisticsView;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.bean.TradeByTradeBean;
import com.wl.trade.main.bean.TradeStatisticTypeBean;
import com.wl.trade.main.bean.TradeStatisticsDetailBean;
import com.wl.trade.main.bean.TransStatisticsBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.event.BlankEvent;
import com.wl.trade.quotation.event.FlagParamEvent;
import com.wl.trade.quotation.event.QuotationEvent;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.presenter.TradeByTradePresenter;
import com.wl.trade.quotation.view.adapter.DealListSecondAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeByTradeSecondFragment extends BaseFragment2 implements TradeStatisticsView {
    String tag = "TradeByTrade";
    private MarketType marketType;
    private String assetId;
    /**
     * True while the list follows the newest trade. Drag, fling and touch moves clear it, and an
     * idle state at the bottom sets it again.
     */
    private boolean stickToLatest = true;
    /**
     * Latch that hides the jump control once per arrival at the bottom. Settling above the bottom
     * sets it, and onScrolled clears it when the bottom is reached while not following.
     */
    private boolean canLoadMore = true;
    private TradeByTradePresenter presenter;
    private DealListSecondAdapter adapter;
    /**
     * Stays -1 unless the arguments carry "sec_type"; getSecTypeCode turns -1 into "0".
     */
    private int secType = -1;
    /**
     * First stream code passed to the sockets; the second comes from getSecTypeCode.
     */
    private String quoteType = "203";
    /**
     * While true, subscribeQuotes does nothing. Each new request sets it, and only the history
     * response clears it.
     */
    private boolean loading = true;
    /**
     * Read from the arguments and passed to the adapter in setupRecyclerView.
     */
    private boolean showHand = false;

    @BindView(R.id.rvTradeByTrade)
    RecyclerView rvDeal;
    @BindView(R.id.stock_bg)
    BLView stockBg;
    @BindView(R.id.tvStockName)
    TextView tvStockName;
    @BindView(R.id.tvPriceAndChangePct)
    TextView tvPriceAndChangePct;
    @BindView(R.id.tvPriceAndChangePctRight)
    TextView tvPriceAndChangePctRight;
    @BindView(R.id.listTitle5)
    TextView listTitle5;
    @BindView(R.id.viewFastGo)
    View viewFastGo;
    @BindView(R.id.imageFastGo)
    ImageView imageFastGo;

    /**
     * Second stream code used by both subscribeQuotes and unsubscribeQuotes, so both calls name
     * the same stream. secType 1 and 4 both give "200", and any unlisted value gives "0".
     */
    private String getSecTypeCode() {
        switch (secType) {
            case 3:
                return "205";
            case 1:
            case 4:
                return "200";
            case 5:
                return "204";
            default:
                return "0";
        }
    }

    /**
     * Uses only the last batch in the pushed list and reads its last trade, so the caller must
     * pass a non-empty list; the 406 handler checks this first. A batch with no trades leaves both
     * the list and the background untouched.
     */
    private void appendTrades(List<TradeByTradeApiBean> list) {
        if (list.get(list.size() - 1).getTxs().isEmpty()) {
            return;
        }
        // The flash shows even when the batch turns out to be a duplicate below, because it runs
        // before that check.
        if (stickToLatest) {
            // The gray default also covers any symbol other than "+", "-" or "*".
            int color = getResources().getColor(R.color.text_color_gray_06);
            TradeByTradeBean tradeByTradeBean = list.get(list.size() - 1).getTxs().get(list.get(list.size() - 1).getTxs().size() - 1);
            switch (tradeByTradeBean.getChangeSymbol()) {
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
            // Both gradient stops get the same color, so the drawable is one solid fill.
            Drawable drawable = new DrawableCreator.Builder()
                    .setGradientAngle(0)
                    .setGradientColor(color, color)
                    .build();
            stockBg.setBackground(drawable);
            com.github.florent37.viewanimator.AnimationBuilder animator = com.github.florent37.viewanimator.ViewAnimator.animate(stockBg);
            // Alpha goes 0 to 1 to 0 over 1000 ms. The view is shown when the animation starts and
            // hidden again when it stops.
            animator.alpha(0f, 1f, 0f);
            animator.duration(1000);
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


        // Only the newest trade of each side is compared. A batch that ends on a new timestamp is
        // appended in full, even if its earlier trades are already shown.
        if (
                adapter.getData() != null &&
                        adapter.getData().size() > 0 &&
                        list != null &&
                        list.size() > 0 &&
                        adapter.getData().get(adapter.getData().size() - 1).getTimestamp() ==
                                list.get(list.size() - 1).getTxs().get(list.get(list.size() - 1).getTxs().size() - 1).getTimestamp()
        ) {
            //添加数据时发现上次成交的数据与此次相比是一样的 就不添加
            return;
        }

        // While following, each added row triggers another smooth scroll toward the end of the
        // data.
        for (int i = 0; i < list.get(list.size() - 1).getTxs().size(); i++) {
            adapter.addData(list.get(list.size() - 1).getTxs().get(i));
            if (stickToLatest && !adapter.getData().isEmpty()) {
                rvDeal.smoothScrollToPosition(adapter.getData().size());
            }
        }
    }

    /**
     * Views must be bound before setupRecyclerView touches them. Arguments must be read before it
     * too, since marketType and showHand configure the adapter. The isRegistered guard stops a
     * second initLayout from registering twice; onDestroy does the matching unregister.
     */
    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readArguments();
        setupRecyclerView();
        presenter = new TradeByTradePresenter(this, marketType, assetId);
    }

    /**
     * A missing bundle leaves the defaults in place: null marketType and assetId, showHand false
     * and secType -1. The keys match those written by newInstance.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        marketType = (MarketType) bundle.getSerializable("MARKET_TYPE");
        assetId = bundle.getString("ASSET_ID");
        showHand = bundle.getBoolean("IS_SHOW_HAND");
        secType = bundle.getInt("sec_type");
    }

    private void setupRecyclerView() {
        rvDeal.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Idle at the bottom resumes following. Idle above the bottom re-arms the latch
                // and shows the jump control.
                switch (scrollState) {
                    case RecyclerView.SCROLL_STATE_IDLE:   //拖动停止（停留在某个位置）
                        if (!rvDeal.canScrollVertically(1)) {
                            stickToLatest = true;
                        } else {
                            canLoadMore = true;
                            setFastGoVisible(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:   //结束拖动后的惯性滑动
                    case RecyclerView.SCROLL_STATE_DRAGGING:  //手指拖动
                        stickToLatest = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires during scrolling, so the jump control hides as soon as the bottom is
                // reached, not only once scrolling stops.
                if (!rvDeal.canScrollVertically(1) && canLoadMore && !stickToLatest) {
                    setFastGoVisible(false);
                    canLoadMore = false;
                }
            }
        });

        //拖动时禁止父布局拦截触摸事件
        rvDeal.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only move events make the parent stop intercepting. Returning false leaves all
                // touch handling to the RecyclerView itself.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    stickToLatest = false;
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // The fifth column title is hidden for HK only. isHk also goes to the adapter, so its rows
        // can follow the same rule.
        boolean isHk = marketType == MarketType.HK;
        if (isHk) {
            listTitle5.setVisibility(View.GONE);
        } else {
            listTitle5.setVisibility(View.VISIBLE);
        }

        adapter = new DealListSecondAdapter();
        adapter.setMarketInfo(marketType, showHand, isHk);
        // Both the vertical layout manager and the adapter are set up here, once per initLayout.
        rvDeal.setHasFixedSize(true);
        rvDeal.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvDeal.setAdapter(adapter);
    }

    /**
     * Stores the four values under the keys readArguments reads back in initLayout.
     */
    public static TradeByTradeSecondFragment newInstance(MarketType marketType, String assetId, boolean isShowHand, int secType) {
        TradeByTradeSecondFragment fragment = new TradeByTradeSecondFragment();
        Bundle args = new Bundle();
        Log.e("result", "newInstance: "+marketType);
        args.putSerializable("MARKET_TYPE", marketType);
        args.putString("ASSET_ID", assetId);
        args.putBoolean("IS_SHOW_HAND", isShowHand);
        args.putInt("sec_type", secType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only logs the bean; the list and the subscriptions stay unchanged.
     */
    @Override
    public void showTradeByTrade(TradeByTradeApiBean bean) {

        Log.e(tag, "加载更多:" + bean.toString());
    }

    @Override
    public void showTradeByTradeHistory(final TradeByTradeApiBean bean) {
        // Cleared before subscribeQuotes below, which returns early while this flag is set.
        loading = false;
        if (bean != null) {
            // The row update is queued on the list's message queue, so subscribeQuotes runs before
            // the rows change.
            rvDeal.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reverses the fetched list in place. appendTrades adds at the end and
                        // compares last rows, so the newest trade is expected last.
                        Collections.reverse(bean.getTxs());
                        // Rows are replaced when the list is empty, the count differs or the
                        // newest trade differs from the newest shown row.
                        if (adapter.getData().size() == 0 || bean.getTxs().size() != adapter.getData().size()
                                || bean.getTxs().get(bean.getTxs().size() - 1).getTimestamp() != adapter.getData().get(adapter.getData().size() - 1).getTimestamp()) {
                            // Example: with 20 rows shown and 20 fetched ending on the same
                            // timestamp, nothing changes. With 19 fetched, all rows are replaced.
                            adapter.setNewData(bean.getTxs());
                            if (stickToLatest && !adapter.getData().isEmpty()) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) rvDeal.getLayoutManager();
                                // Jumps to the end without animation, and stack-from-end keeps the
                                // list anchored to its bottom rows.
                                layoutManager.scrollToPositionWithOffset(adapter.getData().size(), 0);
                                layoutManager.setStackFromEnd(true);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is printed and swallowed, leaving the previous rows on
                        // screen.
                        e.printStackTrace();
                    }
                }
            });
        }
        // Runs even when the bean is null, so a failed fetch still subscribes once loading is
        // clear.
        subscribeQuotes();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(Throwable e) {
        // Marks the adapter's load-more as failed; the rows already shown stay.
        adapter.loadMoreFail();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void subscribeQuotes() {
        // Returns early until a history response has cleared loading, so live trades never arrive
        // before the first snapshot.
        if (loading) {
            return;
        }
        // Both checks must pass: the user-visible flag and isFragmentVisible for this fragment.
        if (isVisibleToUser() && isFragmentVisible(this)) {
            if (marketType == MarketType.HK) {
                SocketUtil.SINGLETON_HK.subscribe(quoteType, Collections.singletonList(assetId));
                SocketUtil.SINGLETON_HK.subscribe(getSecTypeCode(), Collections.singletonList(assetId));
            } else {
                SocketUtil.SINGLETON_US.subscribe(quoteType, Collections.singletonList(assetId));
                SocketUtil.SINGLETON_HK.subscribe(getSecTypeCode(), Collections.singletonList(assetId));
            }
        }
    }

    /**
     * Not gated by loading or visibility, so it always sends both unsubscribe calls for this
     * asset.
     */
    @Override
    public void unsubscribeQuotes() {
        if (marketType == MarketType.HK) {
            //港股
            SocketUtil.SINGLETON_HK.unsubscribe(quoteType, Collections.singletonList(assetId));
            SocketUtil.SINGLETON_HK.unsubscribe(getSecTypeCode(), Collections.singletonList(assetId));
        } else {
            //美股
            SocketUtil.SINGLETON_US.unsubscribe(quoteType, Collections.singletonList(assetId));
            SocketUtil.SINGLETON_HK.unsubscribe(getSecTypeCode(), Collections.singletonList(assetId));
        }
    }

    @Override
    public void showTransStatistics(TransStatisticsBean bean) {

    }

    @Override
    public void showStatisticType(TradeStatisticTypeBean bean) {

    }

    @Override
    public void showStatisticsDetail(TradeStatisticsDetailBean bean) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initLayout.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_by_trade_second;
    }

    /**
     * The background view and the icon are always shown or hidden together.
     */
    public void setFastGoVisible(boolean visible) {
        if (visible) {
            //去底部
            viewFastGo.setVisibility(View.VISIBLE);
            imageFastGo.setVisibility(View.VISIBLE);
        } else {
            viewFastGo.setVisibility(View.GONE);
            imageFastGo.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.viewFastGo, R.id.imageFastGo})
    public void onViewClick(View view) {
        int i = view.getId();
        if (i == R.id.imageFastGo || i == R.id.viewFastGo) {
            // Following does not restart here; it restarts when the scroll comes to rest at the
            // bottom and the idle handler sets stickToLatest.
            if (!adapter.getData().isEmpty()) {
                rvDeal.smoothScrollToPosition(adapter.getData().size());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationEvent quotationEvent) {
        int id = quotationEvent.getEventId();
        // Event 501 is only logged.
        if (id == 501) {
            Log.e(tag, "Event:" + quotationEvent.toString());
        }
    }

    /** The page's load (loadData): the latest ticks; live trades follow once they have come. */
    @Override
    public void onLoadData() {
        // A null presenter means initLayout has not run, so there is nothing to request with.
        if (presenter == null) return;
        // Set before the request so no subscription happens until the matching response arrives.
        loading = true;
        presenter.setCursor(-1);
        presenter.requestTradeByTrade(marketType, secType, assetId);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        loadData();
    }

    /**
     * Sets loading and sends the same request as onLoadData. This method does not call
     * unsubscribeQuotes itself.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();
        loading = true;
        if (presenter == null) return;
        presenter.setCursor(-1);
        presenter.requestTradeByTrade(marketType, secType, assetId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final QuotationIdEvent quotationEvent) {
        switch (quotationEvent.getEventId()) {
            // 405 is ignored. 403, 407 and 408 carry a JSON list of panels, and only the one whose
            // assetId equals this fragment's refreshes the header. 406 carries a JSON list of
            // trade batches.
            case 405:
                return;
            case 403:
                List<PanelBean> panelBeanList = (List<PanelBean>) JsonUtils.fromJson(quotationEvent.getAssetId(), ArrayList.class, PanelBean.class);
                for (PanelBean panelBean : panelBeanList) {
                    // Calls equals on each panel's id, so each parsed panel needs a non-null
                    // assetId.
                    if (panelBean.getAssetId().equals(assetId)) {
                        initPanelInfo(panelBean);
                    }
                }
                break;
            case 407:
            case 408:
                List<PanelBean> indexs = (List<PanelBean>) JsonUtils.fromJson(quotationEvent.getAssetId(), ArrayList.class, PanelBean.class);
                for (PanelBean panelBean : indexs) {
                    if (panelBean.getAssetId().equals(assetId)) {
                        initPanelInfo(panelBean);
                    }
                }
                break;
            case 406:
                List<TradeByTradeApiBean> list = (List<TradeByTradeApiBean>) JsonUtils.fromJson(quotationEvent.getAssetId(), ArrayList.class, TradeByTradeApiBean.class);
                if (CollectionUtils.isNotEmpty(list)) {
                    appendTrades(list);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlankEvent blankEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagParamEvent flagParamEvent) {
        // Any FlagParamEvent scrolls a non-empty list to its end, whatever its payload.
        if (!adapter.getData().isEmpty()) {
            rvDeal.smoothScrollToPosition(adapter.getData().size());
        }
    }

    @Override
    public void initPanelInfo(PanelBean panelBean) {
        // Sign and value are joined through one two-parameter template. Change and percent then
        // share one color, picked from changePct parsed as a double.
        String rate = String.format(getString(R.string.string_two_param), NumberFormatUtils.getSign(panelBean.getChangePct()), NumberFormatUtils.formatPercent(panelBean.getChangePct()));
        String priceDf = String.format(getString(R.string.string_two_param), NumberFormatUtils.getSign(panelBean.getChange()), NumberFormatUtils.formatPrice(panelBean.getChange()));
        int color = ColorUtils.getChangeColor(NumberUtils2.parseDouble(panelBean.getChangePct()));
        Drawable drawable = ColorUtils.getChangeDrawable(NumberUtils2.parseDouble(panelBean.getChangePct()));
        // setCompoundDrawables only draws a drawable that has bounds, so they are set to its
        // minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // HK prices use formatPrice; every other market uses formatUsPrice.
        if (marketType == MarketType.HK) {//港股
            tvPriceAndChangePct.setText(String.format(getString(R.string.lastest_price_one), NumberFormatUtils.formatPrice(panelBean.getPrice())));
        } else {
            tvPriceAndChangePct.setText(String.format(getString(R.string.lastest_price_one), NumberFormatUtils.formatUsPrice(panelBean.getPrice())));
        }
        tvStockName.setText(NumberFormatUtils.formatAssetCode(panelBean.getAssetId()) + panelBean.getName());
        tvPriceAndChangePct.setCompoundDrawables(null, null, drawable, null);
        tvPriceAndChangePctRight.setText(String.format(getString(R.string.two_params_with_two_blank), priceDf, rate));
        tvPriceAndChangePct.setTextColor(color);
        tvPriceAndChangePctRight.setTextColor(color);
    }
}
