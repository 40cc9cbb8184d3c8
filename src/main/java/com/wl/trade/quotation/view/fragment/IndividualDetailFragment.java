/*
 * Builds a security detail page from a bundle holding an asset id, name, market and sec type. The
 * first data load asks the presenter for the market status. showStatusError then records the sec
 * type and builds the price panel, the chart, the buy-and-sell area and the tabbed news, fund,
 * notice, constituent and grade pages as child fragments. Later loads, pull-to-refresh, resume and
 * EventBus quote events refresh those children in place instead of rebuilding them. App bar
 * scrolling tells the host activity, through Callback, when to swap between showing the panel and
 * the price, and chart drags posted on EventBus suspend pull-to-refresh. A bottom sheet shows a
 * separately loaded HK index quote, and the follow, remind, share, trade and warrant actions route
 * to the presenter or to other screens.
 */
package com.wl.trade.quotation.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tendcloud.tenddata.TCAgent;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.ui.listener.DialogActionListener;
import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.utils.ShortTipUtils;
import com.westock.common.view.CustomViewPager;
import com.westock.common.view.TabPagerAdapter;
import com.wl.trade.R;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.BaseMvpFragment;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.AttentionStatusBean;
import com.wl.trade.main.bean.IndexBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.StockBaseBean;
import com.wl.trade.main.bean.TipBean;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.ui.adapter.SelfGroupAdapter;
import com.wl.trade.main.help.WebPageLauncher;
import com.google.android.material.appbar.AppBarLayout;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.EventTracker;
import com.wl.trade.main.util.ImageSaveUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.widget.CommonDialog;
import com.wl.trade.main.view.widget.DialogFundAddFocusInfo;
import com.wl.trade.main.view.widget.StateButton;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.mine.model.bean.SelfStockBean;
import com.wl.trade.mine.presenter.GroupStockPresenter;
import com.wl.trade.mine.view.AttentionView;
import com.wl.trade.mine.view.activity.LoginActivity;
import com.wl.trade.quotation.event.PlaceholderEvent;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.event.StockInfoEvent;
import com.wl.trade.quotation.event.ValueEvent;
import com.wl.trade.quotation.net.BaseQuotationRequest;
import com.wl.trade.quotation.view.activity.SearchWarrantActivity;
import com.wl.trade.remind.view.activity.StockRemindSettingActivity;
import com.wl.trade.quotation.repo.impl.PanelServiceImpl;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the AttentionView of its GroupStockPresenter, so the presenter's answers on follow
 * status, groups, tips, warrant count and market status arrive through the overridden view methods
 * below. It also handles every ButterKnife-bound click target in onClick.
 */
public class IndividualDetailFragment extends BaseFragment<GroupStockPresenter> implements AttentionView, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back by readArguments; both sides use these
     * constants, and a missing key yields null or a sec type of -1.
     */
    private static final String KEY_ASSET_ID = "asset_id";
    private static final String KEY_STK_NAME = "stock_name";
    private static final String KEY_SEC_TYPE = "sec_type";
    private static final String KEY_MARKET_TYPE = "market_type";
    /**
     * Views bound by ButterKnife in initLayout; they can be used only after that bind.
     */
    @BindView(R.id.individual_detail_bg)
    RelativeLayout individualDetailRootView;
    @BindView(R.id.cl_root)
    CoordinatorLayout clRoot;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tlIndividual)
    SlidingTabLayout tlIndividual;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.fl_price)
    FrameLayout flPrice;
    @BindView(R.id.fl_index)
    RelativeLayout flHkIndex;
    @BindView(R.id.ll_fragment)
    LinearLayout llHeader;
    @BindView(R.id.vTabDivider)
    View vTabDivider;
    @BindView(R.id.vpIndividual)
    CustomViewPager vpIndividual;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fabGoTop)
    FloatingActionButton fabGoTop;
    @BindView(R.id.rlWarrant)
    RelativeLayout rlWarrant;
    @BindView(R.id.tvWarrantCount)
    TextView tvWarrantCount;
    @BindView(R.id.btn_F10)
    StateButton btnF10;

    @BindView(R.id.iv_index_close)
    ImageView ivShrinkIndex;
    @BindView(R.id.tl_self_index)
    SlidingTabLayout tlSelfIndex;
    @BindView(R.id.vp_expanded_index)
    ViewPager vpExpandedIndex;

    @BindView(R.id.rlRemind)
    RelativeLayout rlRemind;
    @BindView(R.id.ivRemind)
    ImageView ivRemind;
    @BindView(R.id.tvRemind)
    TextView tvRemind;

    @BindView(R.id.fl_open_tip)
    FrameLayout flOpenTip;
    @BindView(R.id.tv_open_tip)
    TextView tvOpenTip;

    @BindView(R.id.rlTrade)
    RelativeLayout rlTrade;
    @BindView(R.id.tvTrade)
    TextView tvTrade;
    @BindView(R.id.rlFocus)
    RelativeLayout rlFocus;

    /**
     * Bottom sheet holding the expanded index pager; setupIndexSheet attaches its
     * BottomSheetBehavior and keeps it from being hidden.
     */
    @BindView(R.id.fl_bottom_sheet_index)
    FrameLayout flBottomSheetIndex;

    @BindView(R.id.ivFocus)
    ImageView ivFocus;
    @BindView(R.id.tvFocus)
    TextView tvFocus;

    @BindView(R.id.rlShare)
    RelativeLayout rlShare;

    @BindView(R.id.tv_index_name)
    TextView tvIndexName;
    @BindView(R.id.tv_index_price)
    TextView tvIndexPrice;
    @BindView(R.id.tv_percent)
    TextView tvPercent;
    /**
     * Container of the buy-and-sell fragment; setupChart and updateBuyAndSell show or hide it.
     */
    @BindView(R.id.fl_buy_and_sell)
    FrameLayout flBuyAndSell;

    /**
     * Last tip passed to showTip, possibly null; the open-account click reads its url and title,
     * and the delayed banner reads its message.
     */
    private TipBean tipBean;

    /**
     * Child fragments are kept so that refreshChildFragments can reach them. Each stays null until
     * the section for the current sec type creates it, and every use checks for null.
     */
    private PanelFragment panelFragment;
    private ChartWithTradeByTradeFragment tradeChartFragment;
    private ProfitChartFragment chartFragment;
    private BuyAndSellFragment buyAndSellFragment;
    private StockGradeFragment stockGradeFragment;
    private NewsFragment newsFragment;
    private NoticeFragment noticeFragment;
    private FundFlowFragment fundFragment;
    private StkListFragment constituentFragment;

    /**
     * Adapter of the bottom tab pager, set by setupTabs; the page listener and the go-top button
     * read pages from it.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Host activity when it implements Callback, set in onAttach; otherwise null, and every call
     * site checks before use.
     */
    private Callback callback;
    private String assetId;
    /**
     * Filled from a sticky StockInfoEvent of type 808. While this is empty or warrantSecType is
     * still -1, reloadWarrant does nothing, so a warrant page has no tabs until that event
     * arrives.
     */
    private String warrantAssetId = "";
    private int warrantSecType = -1;
    /**
     * -1 until the arguments give a value; onLoadData treats a negative value as a page not yet
     * built, and showStatusError may replace it.
     */
    private int secType;
    private String stockName;
    /**
     * Titles copied from StockInfoEvents and handed back to the host in onResumeFragment; both
     * stay null until such an event sets them.
     */
    private String mainTitle;
    private String subTitle;
    private MarketType marketType;
    /**
     * Index of the selected tab, used by the go-top button to find the list to scroll.
     */
    private int currentPage = 0;
    /**
     * Whether the app bar is fully expanded.
     */
    private boolean appBarExpanded = true;
    /**
     * Whether stock is focused.
     */
    private boolean isFocused = false;

    /**
     * False only until the first updateFocusState call. The state loaded on open therefore sets
     * the button silently, and only later changes show a toast.
     */
    private boolean hasToggledFocus = false;
    /**
     * Measured lazily on the first app bar offset change and zero until then. panelTopOffset is
     * the top of the price frame measured from the app bar, and priceBottomOffset is that top plus
     * the frame height.
     */
    private int panelTopOffset;
    private int priceBottomOffset;
    /**
     * True while a chart drag is in progress, as reported by ChartQuoteEvent; app bar offsets are
     * ignored meanwhile.
     */
    private boolean refreshBlocked;

    /**
     * Click streams on the trade button. Each is created at most once, guarded by the null checks
     * in the StockInfoEvent handler, and ended in onDestroy.
     */
    private rx.Subscription tradeClickSubscription;
    private rx.Subscription darkTradeSubscription;

    /**
     * Swaps what the host shows as the app bar collapses. After scrolling past the bottom of the
     * price frame the host shows the price; after coming back to the frame's top it shows the
     * panel. Example: a frame top of 200 and height of 150 give priceBottomOffset 350. Scrolling
     * up to 360 calls displayPrice once, and scrolling back down to 200 or less calls
     * displayPanel.
     */
    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Per-listener state: the previous distance, used to tell the direction, and whether
            // displayPrice was already sent, so it fires only once per pass.
            int lastOffset = 0;
            boolean priceShown = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // During a chart drag the event is dropped before lastOffset advances, so
                // direction is judged against the last offset seen before the drag.
                if (refreshBlocked) return;
                /**
                 * Offset whose value should always below or equal to zero. The more negative, the more visible.
                 * Note: Zero means beginning.
                 */
                appBarExpanded = verticalOffset >= 0;
                // Prevent refresh layout interfering chart scroll.
                refreshLayout.setEnabled(appBarExpanded);
                // Turns AppBarLayout's non-positive offset into a positive scroll distance; for
                // example, -120 becomes 120.
                int offset = 0 - verticalOffset;
                // A repeated distance carries no direction, so nothing is updated.
                if (offset == lastOffset) {
                    return;
                }
                // Whether scrolling up (displaying price panel) or down (maximize chart visible)
                boolean scrollingUp = offset > lastOffset;
                // Measured here rather than at setup because the price frame has its final
                // position only after layout; a pair of zeros means it has not been measured yet.
                if (panelTopOffset == 0 && priceBottomOffset == 0) {
                    panelTopOffset = getTopOffset(flPrice);
                    priceBottomOffset = panelTopOffset + flPrice.getMeasuredHeight();
                }
                if (scrollingUp) {
                    // Only the first crossing past the frame bottom calls the host, and later
                    // upward steps are skipped until displayPanel resets priceShown.
                    if (!priceShown && offset > priceBottomOffset && callback != null) {
                        callback.displayPrice();
                        priceShown = true;
                    }
                } else {
                    // Every downward step that ends at or before the frame top calls displayPanel
                    // again and rearms displayPrice.
                    if (offset <= panelTopOffset && callback != null) {
                        callback.displayPanel();
                        priceShown = false;
                    }
                }
                lastOffset = offset;
            }
        });
    }

    /**
     * Controls tab and its UI
     */
    private void setupTabs() {
        // The tab strip, divider and warrant row appear 500 ms later on the main thread. The timer
        // is registered through addSubscription, so it ends with the fragment's other
        // subscriptions.
        addSubscription(rx.Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        tlIndividual.setVisibility(View.VISIBLE);
                        vTabDivider.setVisibility(View.VISIBLE);
                        // The warrant row shows for warrants and for HK index, ETF or stock pages,
                        // and is gone for every other type.
                        boolean isWarrant = isWarrant() || isHkIndexType();
                        rlWarrant.setVisibility(isWarrant ? View.VISIBLE : View.GONE);
                    }
                }));
        // F10 is only available for stocks (sec type 1)
        if (secType == 1) {
            btnF10.setVisibility(View.VISIBLE);
        } else {
            btnF10.setVisibility(View.GONE);
        }
        String[] titles;
        List<Fragment> fragments = new ArrayList<>();
        // Each sec type builds its own list of pages. Titles must stay in the same order as
        // fragments, because the tab layout pairs them by index.
        switch (secType) {
            // Stocks get news, fund flow and notices for the page's own asset; the grades tab is
            // appended after the switch.
            case 1:
                newsFragment = NewsFragment.newInstance(
                        StockTypeUtils.getNewsType(isWarrant() ? warrantSecType : secType),
                        marketType,
                        isWarrant() ? warrantAssetId : assetId);
                fundFragment = FundFlowFragment.newInstance(marketType, assetId,
                        StockTypeUtils.getMarketSecType(secType));
                noticeFragment = NoticeFragment.newInstance(marketType, isWarrant() ? warrantAssetId : assetId);
                if (marketType == MarketType.HK) {
                    fragments.add(newsFragment);
                    titles = (secType == 1 ?
                            new String[]{getString(R.string.news), getString(R.string.fund), getString(R.string.notice)} :
                            new String[]{getString(R.string.news), getString(R.string.fund), getString(R.string.notice)});
                    fragments.add(fundFragment);
                    fragments.add(noticeFragment);
                } else {
                    fragments.add(newsFragment);
                    titles = (secType == 1 ?
                            new String[]{getString(R.string.news), getString(R.string.fund), getString(R.string.notice)} :
                            new String[]{getString(R.string.news), getString(R.string.fund), getString(R.string.notice)});
                    fragments.add(fundFragment);
                    fragments.add(noticeFragment);
                }
                break;
            // For a warrant, news and notices load the asset in warrantAssetId and the news type
            // comes from warrantSecType, while fund flow keeps the page's own asset id.
            case 3:
            case 4:
                newsFragment = NewsFragment.newInstance(
                        StockTypeUtils.getNewsType(isWarrant() ? warrantSecType : secType),
                        marketType,
                        isWarrant() ? warrantAssetId : assetId);
                fundFragment = FundFlowFragment.newInstance(marketType, assetId,
                        StockTypeUtils.getMarketSecType(secType));
                noticeFragment = NoticeFragment.newInstance(marketType, isWarrant() ? warrantAssetId : assetId);
                if (marketType == MarketType.HK) {
                    fragments.add(newsFragment);
                    titles = (secType == 1 ?
                            new String[]{getString(R.string.news), getString(R.string.fund), getString(R.string.notice)} :
                            new String[]{getString(R.string.news), getString(R.string.fund), getString(R.string.notice)});
                    fragments.add(fundFragment);
                    fragments.add(noticeFragment);
                } else {
                    fragments.add(newsFragment);
                    titles = (secType == 1 ?
                            new String[]{getString(R.string.news), getString(R.string.fund), getString(R.string.notice)} :
                            new String[]{getString(R.string.news), getString(R.string.fund), getString(R.string.notice)});
                    fragments.add(fundFragment);
                    fragments.add(noticeFragment);
                }
                break;
            // Index pages show news and then constituents, with no fund or notice page.
            case 5:
                newsFragment = NewsFragment.newInstance(
                        StockTypeUtils.getNewsType(secType),
                        marketType,
                        assetId);
                constituentFragment = StkListFragment.newInstance(assetId, marketType, secType);
                if (marketType == MarketType.HK) {
                    titles = new String[]{
                            getString(R.string.news),
                            getString(R.string.constituent_stock)
                    };
                    fragments.add(newsFragment);
                    fragments.add(constituentFragment);
                } else {
                    titles = new String[]{getString(R.string.news), getString(R.string.constituent_stock)};
                    fragments.add(newsFragment);
                    fragments.add(constituentFragment);
                }
                break;
            // Industry and concept pages open on their constituent list, followed by news and fund
            // flow.
            case 7:
            case 8:
                constituentFragment = StkListFragment.newInstance(assetId, marketType, secType);
                fundFragment = FundFlowFragment.newInstance(marketType, assetId, StockTypeUtils.getMarketSecType(secType));
                newsFragment = NewsFragment.newInstance(StockTypeUtils.getNewsType(secType), marketType, assetId);
                titles = new String[]{
                        getString(R.string.constituent_stock),
                        getString(R.string.news),
                        getString(R.string.fund)
                };
                fragments.add(constituentFragment);
                fragments.add(newsFragment);
                fragments.add(fundFragment);
                break;
            // Any other sec type, including -1, gets an empty pager with no titles.
            default:
                titles = new String[0];
                break;
        }
        // A stock's last tab is the investment banks' ratings (StockGradeFragment).
        if (secType == 1) {
            stockGradeFragment = StockGradeFragment.newInstance(assetId);
            fragments.add(stockGradeFragment);
            // Grows the title array by one so that the grades title sits last, matching the
            // fragment just appended; three titles become four, with the new one at index 3.
            titles = java.util.Arrays.copyOf(titles, titles.length + 1);
            titles[titles.length - 1] = getString(R.string.watch_tab_grades);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        vpIndividual.setAdapter(pagerAdapter);
        // A limit of 3 keeps every tab (at most four) alive, so switching tabs does not recreate
        // lists or lose their scroll position.
        vpIndividual.setOffscreenPageLimit(3);
        // On each tab change, records the page and shows the go-top button only when that page's
        // list is scrolled away from its top.
        vpIndividual.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                // A page that is not a BaseMvpFragment, or whose data view does not exist yet,
                // takes the else branch and hides the button.
                if (pagerAdapter.getItem(i) instanceof BaseMvpFragment &&
                        ((BaseMvpFragment) pagerAdapter.getItem(i)).getDataView() != null) {
                    // Each tab is expected to hold its list under the id rv_single; if
                    // findViewById finds none, getScrollOffset receives null and returns 0.
                    RecyclerView rvSingle = (RecyclerView) ((BaseMvpFragment) pagerAdapter.getItem(i)).getDataView()
                            .findViewById(R.id.rv_single);
                    int offset = getScrollOffset(rvSingle);
                    // INVISIBLE keeps the button's layout space while it is hidden, unlike GONE in
                    // the branch for pages without a list.
                    fabGoTop.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    fabGoTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Titles are bound last, after the adapter is set, so the strip reads the finished pager.
        tlIndividual.setViewPager(vpIndividual, titles);
    }

    /**
     * Warrants wait for their linked asset, since reloadWarrant builds tabs only once it is known;
     * every other type builds its tabs at once.
     */
    private void setupContent() {
        if (secType == 4) {
            reloadWarrant();
        } else {
            setupTabs();
        }
    }

    /**
     * Pull-to-refresh tells the host, reloads the data, and ends the spinner one second later. The
     * spinner is closed by the timer, not by the load finishing.
     */
    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(createRefreshHeader());
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                if (callback != null) {
                    callback.onRefresh();
                }
                onLoadData();
                // The timer closes the spinner on both success and error, and is added to the
                // fragment's subscriptions so it stops with them.
                rx.Subscription timer = rx.Observable.timer(1000L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        refreshLayout.finishRefresh();
                    }
                });
                addSubscription(timer);
            }
        });

    }

    /**
     * Runs once the sec type is known, in this order: refresh control, follow state, the panel,
     * chart and tab sections, then hiding the actions this type lacks.
     */
    private void setupAll() {
        initRefreshLayout();
        checkFocusStatus();
        setupSections();
        applyTypeVisibility();
    }

    private boolean isSpecialType() {
        // Warrant, ETF or stock
        return secType == 4 || secType == 3 || secType == 1;
    }

    /**
     * Needs both the asset id and the sec type from the sticky event. It then reloads the warrant
     * count for that asset and builds the tabs. A later matching event builds them again with a
     * new adapter.
     */
    private void reloadWarrant() {
        if (!TextUtils.isEmpty(warrantAssetId) && warrantSecType != -1) {
            presenter.loadWarrantCount(warrantAssetId);
            setupTabs();
        }
    }

    /**
     * The asset id, name, market and sec type travel in the arguments bundle so that they survive
     * recreation of the fragment; readArguments reads them back in initLayout.
     */
    public static IndividualDetailFragment newInstance(String assetId, String name, MarketType marketType, int secType) {
        IndividualDetailFragment fragment = new IndividualDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ASSET_ID, assetId);
        bundle.putString(KEY_STK_NAME, name);
        bundle.putSerializable(KEY_MARKET_TYPE, marketType);
        bundle.putInt(KEY_SEC_TYPE, secType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Force child fragment to reload new data
     */
    private void refreshChildFragments() {
        // Sections outside the pager reload only once they are ready. Pager pages reload only when
        // visible, so hidden tabs are skipped on this pass.
        if (panelFragment != null && panelFragment.isFragmentReady()) {
            panelFragment.refreshPanel();
        }
        if (chartFragment != null && chartFragment.isFragmentReady()) {
            // The profit chart has no refresh call, so its history request is simply sent again
            // with the current type, market and asset.
            chartFragment.loadHistory(secType, marketType, assetId);
        }
        if (tradeChartFragment != null && tradeChartFragment.isFragmentReady()) {
            tradeChartFragment.refreshChart();
        }
        if (buyAndSellFragment != null && buyAndSellFragment.isFragmentReady()) {
            buyAndSellFragment.refreshData();
        }
        // Fragments in ViewPager
        if (newsFragment != null && newsFragment.isFragmentVisible()) {
            // The notice, fund and chart pages use their own reload methods, while news, grades
            // and constituents go through loadDataIfVisible.
            newsFragment.loadDataIfVisible();
        }
        if (stockGradeFragment != null && stockGradeFragment.isFragmentVisible()) {
            stockGradeFragment.loadDataIfVisible();
        }
        if (noticeFragment != null && noticeFragment.isFragmentVisible()) {
            noticeFragment.loadData();
        }
        if (fundFragment != null && fundFragment.isFragmentVisible()) {
            fundFragment.refreshData();
        }
        if (constituentFragment != null && constituentFragment.isFragmentVisible()) {
            constituentFragment.loadDataIfVisible();
        }
    }

    /**
     * Sets the follow button and isFocused, then posts a sticky ValueEvent carrying the asset id
     * and the new state. It shows a toast on every call except the first. Example: opening a
     * followed stock calls it with true and shows nothing; a later tap that unfollows calls it
     * with false and shows the cancel toast.
     */
    private void updateFocusState(boolean focused) {
        if (focused) {
            ivFocus.setSelected(true);
            tvFocus.setSelected(true);
            tvFocus.setText(R.string.cancel_focus);
            isFocused = true;
            // Posted sticky so that a subscriber registering later still receives the latest
            // follow state.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ValueEvent(assetId, true, 1));
            if (hasToggledFocus) {
                ToastUtils.showToast(getString(R.string.stock_index_add_success));
            }
            hasToggledFocus = true;
        } else {
            ivFocus.setSelected(false);
            tvFocus.setSelected(false);
            tvFocus.setText(R.string.focus);
            isFocused = false;
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ValueEvent(assetId, false, 1));
            if (hasToggledFocus) {
                ToastUtils.showToast(getString(R.string.stock_index_cancel_success));
            }
            hasToggledFocus = true;
        }
    }

    /**
     * Sec type 4 is a warrant.
     */
    private boolean isWarrant() {
        return secType == 4;
    }

    /**
     * Reports a visit with the stock name, asset id and page type.
     */
    private void reportVisit(String pageType) {
        // Industry (7) and concept (8) pages are not reported.
        if (secType != 8 && secType != 7) {
            EventTracker.trackEvent(stockName, assetId, pageType);
        }
    }

    /**
     * Asks the presenter to create the named group; onAddGroupSuccessNew adds this stock to the
     * group it is given.
     */
    private void addStockToGroup(String groupName) {
        presenter.addSelfGroup(getActivity(), groupName);
    }

    /**
     * Fills the bottom-sheet index row with a name picked by asset id, then the price and change
     * percent colored by the change's sign. An empty price or percent shows "--". A formatted
     * percent without a minus sign gets a leading plus, so 1.25% shows as +1.25% and zero gets a
     * plus too, while -0.8% stays as it is.
     */
    private void updatePanel(PanelBean panelBean) {
        if ("HSI.HK".equals(panelBean.getAssetId())) {
            tvIndexName.setText(getContext().getString(R.string.hs));
        } else if ("CEI.HK".equals(panelBean.getAssetId())) {
            tvIndexName.setText(getContext().getString(R.string.gq));
        } else {
            tvIndexName.setText(getContext().getString(R.string.tech));
        }
        // Each color compares the change percent with 0.0, so a rise and a fall get different
        // trend colors.
        tvIndexName.setTextColor(ColorUtils.getTrendColor(NumberUtils2.double2(panelBean.getChangePct()), 0.0));
        if (TextUtils.isEmpty(panelBean.getPrice())) {
            tvIndexPrice.setText("--");
        } else {
            tvIndexPrice.setTextColor(ColorUtils.getTrendColor(NumberUtils2.double2(panelBean.getChangePct()), 0.0));
            tvIndexPrice.setText(NumberFormatUtils.formatPrice(panelBean.getPrice()));
        }
        if (TextUtils.isEmpty(panelBean.getChangePct())) {
            tvPercent.setText("--");
        } else {
            tvPercent.setTextColor(ColorUtils.getTrendColor(NumberUtils2.double2(panelBean.getChangePct()), 0.0));
            String pct = NumberFormatUtils.formatPercent(panelBean.getChangePct());
            if (pct.contains("-")) {
                tvPercent.setText(pct);
            } else {
                tvPercent.setText("+" + pct);
            }
        }
    }

    /**
     * Fetches the panel for the given asset in the HK market and fills the index row on the main
     * thread. Every call adds a new subscription, and each answer overwrites the row.
     */
    private void loadPanel(String assetId) {
        addSubscription(new PanelServiceImpl().getPanel(MarketType.HK, 5, assetId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseQuotationRequest<PanelBean>() {
                    @Override
                    public void onSuccess(PanelBean panelBean) {
                        updatePanel(panelBean);
                    }
                }));
    }

    /**
     * A missing sec type defaults to -1, which keeps onLoadData on the market-status path until
     * showStatusError sets a real type.
     */
    private void readArguments() {
        assetId = getArguments().getString(KEY_ASSET_ID);
        stockName = getArguments().getString(KEY_STK_NAME);
        marketType = (MarketType) getArguments().getSerializable(KEY_MARKET_TYPE);
        secType = getArguments().getInt(KEY_SEC_TYPE, -1);
    }

    /**
     * Get current scroll offset against the top of recycler.
     *
     * @param rv {@link RecyclerView}
     * @return scroll offset from top of recycler.
     */
    private int getScrollOffset(RecyclerView rv) {
        if (rv == null) {
            return 0;
        }
        // The cast requires the list to use a LinearLayoutManager; an empty list reports
        // NO_POSITION and counts as being at the top.
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        int firstVisibleItem = manager.findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            return 0;
        }
        View firstChildView = manager.findViewByPosition(firstVisibleItem);
        // Estimates the distance by assuming every row is as tall as the first visible one. With
        // item 3 first visible, rows 100 px high and its top at -40, the offset is 3*100 - (-40) =
        // 340.
        return firstVisibleItem * firstChildView.getHeight() - firstChildView.getTop();
    }

    /**
     * Be sure {@link AppBarLayout} is collapse parent.
     *
     * @param target view that you want to get top value respect to root.
     * @return top offset in root.
     */
    private int getTopOffset(View target) {
        // Recursion stops at the AppBarLayout, so the result is the sum of tops from the target up
        // to the app bar. Example: a frame with top 30 inside a layout with top 170 gives 200.
        if (target instanceof AppBarLayout) {
            return 0;
        }
        int offset = target.getTop();
        // Without an AppBarLayout ancestor, the sum keeps climbing until it reaches a view with no
        // parent.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return offset;
        }
        return offset + getTopOffset(parent);
    }

    // HK index, ETF or stock
    private boolean isHkIndexType() {
        return marketType == MarketType.HK && (secType == 5 || secType == 3 || secType == 1);
    }

    /**
     * Types that are not stock-based lose the remind button unless they are an index (5), and
     * always lose the trade button. Unless they are an index, they also lose the follow button,
     * and the share button is stretched to fill the bar. Views are only hidden here and never
     * shown again.
     */
    private void applyTypeVisibility() {
        if (!StockTypeUtils.isStockBased(secType) && !(secType == 5)) {
            rlRemind.setVisibility(View.GONE);
        }
        if (!StockTypeUtils.isStockBased(secType)) {
            rlTrade.setVisibility(View.GONE);
            if (secType != 5) {
                rlFocus.setVisibility(View.GONE);
                rlShare.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * Builds a one-page pager in the bottom sheet, titled with the HK label, that holds the
     * fragment QuotationTabEvent creates for its current tabType.
     */
    private void setupExpandedIndex() {
        List<Fragment> fragments = new ArrayList<>(Collections.
                singleton(QuotationTabEvent.createFragment(QuotationTabEvent.tabType)));
        List<String> strings = new ArrayList<>(Collections.singleton(getString(R.string.type_hk)));
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setTitles(strings);
        vpExpandedIndex.setAdapter(adapter);
        tlSelfIndex.setViewPager(vpExpandedIndex);
    }

    /**
     * Shows the index row only when the asset id contains "HK". It then makes the sheet
     * non-hideable, so it only moves between collapsed and expanded. Taps on the row toggle the
     * state and keep ivSwitch's selected state in step, while the shrink icon can only collapse
     * the sheet.
     */
    private void setupIndexSheet() {
        if (assetId.contains("HK")) {
            flHkIndex.setVisibility(View.VISIBLE);
        } else {
            flHkIndex.setVisibility(View.GONE);
        }
        BottomSheetBehavior sheet = BottomSheetBehavior.from(flBottomSheetIndex);
        sheet.setHideable(false);
        flHkIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    ivSwitch.setSelected(true);
                } else {
                    sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    ivSwitch.setSelected(false);
                }
                // A page start is reported on every row tap, whether the sheet is opening or
                // closing.
                TCAgent.onPageStart(getActivity(), getString(R.string.self_index_tag));
            }
        });
        ivShrinkIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sheet.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    ivSwitch.setSelected(false);
                }
            }
        });
        // A page end is reported when the sheet settles collapsed, and a page start when a drag
        // begins, so dragging the sheet open is tracked like a tap.
        sheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    TCAgent.onPageEnd(getActivity(), getString(R.string.self_index_tag));
                } else if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    TCAgent.onPageStart(getActivity(), getString(R.string.self_index_tag));
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });
        setupExpandedIndex();
    }

    /**
     * Chooses the chart. Stock-based types get the quote chart with trade-by-trade data, plus the
     * buy-and-sell panel for US stocks or during open trading time. Fund-like types get the quote
     * chart alone. Every other type gets a profit chart that requests its history at once.
     */
    private void setupChart() {
        boolean buyAndSell = false;
        boolean quote;
        boolean buySellInfo = false;
        if (StockTypeUtils.isStockBased(secType)) {
            quote = true;
            if (marketType == MarketType.US || TradeTimeUtils.isTradeTimeOpen()) {
                buyAndSell = true;
                buySellInfo = true;
            }
        } else if (StockTypeUtils.isFundLike(secType)) {
            quote = true;
        } else {
            quote = false;
        }

        if (quote) {
            StockBaseBean stockBaseBean = new StockBaseBean();
            stockBaseBean.setStkName(stockName);
            stockBaseBean.setAssetId(assetId);
            stockBaseBean.setStkType(StockTypeUtils.getStkType(secType, marketType));
            tradeChartFragment = ChartWithTradeByTradeFragment.newInstance(stockBaseBean,
                    assetId, marketType, buySellInfo, secType, false);
            replaceFragment(R.id.fl_chart, tradeChartFragment);
            if (buyAndSell) {
                buyAndSellFragment = BuyAndSellFragment.newInstance(assetId, marketType, 3, -1);
                replaceFragment(R.id.fl_buy_and_sell, buyAndSellFragment);
            } else {
                // Hidden when trading is closed or the type is fund-like; for stock-based types,
                // updateBuyAndSell shows it again when the market later opens.
                flBuyAndSell.setVisibility(View.GONE);
            }
        } else {
            chartFragment = ProfitChartFragment.newInstance(stockName);
            replaceFragment(R.id.fl_chart, chartFragment);
            // Unlike the quote chart, the profit chart is asked for its history here as soon as it
            // is placed; refreshChildFragments repeats the request on later loads once it is
            // ready.
            chartFragment.loadHistory(secType, marketType, assetId);
        }
    }

    /**
     * Builds the three areas; setupPanel sets panelFragment, and a non-null panelFragment is what
     * onLoadData and showStatusError treat as a built page.
     */
    private void setupSections() {
        // panel first
        setupPanel();
        setupChart();
        setupContent();
    }

    /**
     * Does nothing without a presenter. A logged-in user's follow state comes back from the
     * presenter through onAttentionStatus. Otherwise it is read from the local follow list, stored
     * as a JSON list of SelfStockBean under NOT_LOGIN_FOLLOW_KEY, and a missing or empty list
     * means not followed.
     */
    private void checkFocusStatus() {
        if (presenter == null) {
            return;
        }
        // HK index, ETF and stock pages also reload the warrant count here, in addition to the
        // request made in initLayout.
        if (isHkIndexType()) {
            presenter.loadWarrantCount(assetId);
        }
        if (TradeTimeUtils.isLoggedIn()) {
            presenter.checkAttentionStatus(getActivity(), assetId);
        } else {
            // Only asset ids are compared, so the same asset stored twice still counts once as
            // followed.
            List<SelfStockBean> selfStockBeans = (List<SelfStockBean>) JsonUtils.fromJsonList(
                    PreferenceUtils.getString("NOT_LOGIN_FOLLOW_KEY"), ArrayList.class, SelfStockBean.class);
            List<String> all = new ArrayList<>();
            if (!CollectionUtils.isEmpty(selfStockBeans)) {
                for (SelfStockBean bean : selfStockBeans) {
                    all.add(bean.getAssetId());
                }
            }
            if (all.contains(assetId)) {
                updateFocusState(true);
            } else {
                updateFocusState(false);
            }
        }
    }

    private void updateBuyAndSell() {
        // Before the page is built there is no chart; setupChart applies the current state then.
        if (tradeChartFragment == null) {
            return;
        }
        // On each market status event, a stock-based page creates a fresh buy-and-sell fragment
        // and shows the chart's buy-sell part while trading is open, or hides both when it is
        // closed; other types keep what setupChart made.
        if (TradeTimeUtils.isTradeTimeOpen()) {
            if(StockTypeUtils.isStockBased(secType)){
                flBuyAndSell.setVisibility(View.VISIBLE);
                buyAndSellFragment = BuyAndSellFragment.newInstance(assetId, marketType, 3, -1);
                replaceFragment(R.id.fl_buy_and_sell, buyAndSellFragment);
                tradeChartFragment.setBuySellVisible(true);
            }
        } else {
            if(StockTypeUtils.isStockBased(secType)){
                flBuyAndSell.setVisibility(View.GONE);
                tradeChartFragment.setBuySellVisible(false);
            }
        }
    }

    /**
     * Places a new panel in the price frame; afterwards panelFragment is non-null, which marks the
     * page as built.
     */
    private void setupPanel() {
        panelFragment = PanelFragment.newInstance(stockName, marketType, assetId, secType);
        replaceFragment(R.id.fl_price, panelFragment);
    }

    /**
     * Stores the tip, then shows its message 500 ms later on the main thread. A null tip or an
     * empty message hides the banner at once. The delayed step reads the field rather than the
     * argument, so a later call made within that window decides the text.
     */
    @Override
    public void showTip(TipBean tip) {
        this.tipBean = tip;
        if (tip != null && !TextUtils.isEmpty(tip.getMessage())) {
            addSubscription(rx.Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Long>() {
                        @Override
                        public void onSuccess(Long aLong) {
                            flOpenTip.setVisibility(View.VISIBLE);
                            tvOpenTip.setText(tipBean.getMessage());
                        }
                    }));
        } else {
            flOpenTip.setVisibility(View.GONE);
        }
    }

    /**
     * Combines the market label (US, otherwise HK) with a label for the sec type; types not listed
     * fall back to the base page name.
     */
    @Override
    public String getPageName() {
        String market;
        if (marketType == MarketType.US) {
            market = getString(R.string.type_us);
        } else {
            market = getString(R.string.type_hk);
        }
        switch (secType) {
            case 3:
                return getString(R.string.detail_page_name, market, getString(R.string.name_etf));
            case 4:
                return getString(R.string.detail_page_name, market, getString(R.string.name_warrant));
            case 7:
                return getString(R.string.detail_page_name, market, getString(R.string.name_industry));
            case 8:
                return getString(R.string.detail_page_name, market, getString(R.string.name_concept));
            case 5:
                return getString(R.string.detail_page_name, market, getString(R.string.name_index));
            case 1:
                return getString(R.string.detail_page_name, market, getString(R.string.name_stock));
        }
        return super.getPageName();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showStatusError(int secType, String name) {
        // The page is built once a view: the answer to a second load (made before the first
        // answered) only refreshes it.
        if (panelFragment != null && this.secType == secType) {
            onLoadData();
            return;
        }
        // First answer: records the sec type. A name is taken only when none was passed in, and it
        // is then posted with the asset id as a sticky StockInfoEvent of type 809, a type that
        // this fragment's own handler ignores.
        this.secType = secType;
        if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(stockName)) {
            stockName = name;
            StockInfoEvent event = new StockInfoEvent(assetId);
            event.setType(809);
            event.setExchange(stockName);
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
        }
        // Shows the content state, reports the visit, builds the page, and then calls onLoadData,
        // which now takes the refresh path because panelFragment is set.
        setState(IStateView.ViewState.SUCCESS);
        reportVisit(StockTypeUtils.getPageType(secType));
        setupAll();
        onLoadData();
    }

    /**
     * Shows the " -- " placeholder in the warrant count until showMessage writes the presenter's
     * text.
     */
    @Override
    public void showLoading() {
        tvWarrantCount.setText(String.format(getString(R.string.warrant_count), " -- "));
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        ButterKnife.bind(this, view);
        readArguments();
        // Each view of the page is built as the first one: onLoadData builds it while there is no panel.
        panelFragment = null;
        // These listeners and sheet setup touch bound views, so they run after the ButterKnife
        // bind above.
        initAppBarListener();
        // The index row loads on its own, independent of this page's asset and sec type.
        loadPanel(TradeTimeUtils.hkIndexAssetId);
        setupIndexSheet();
        presenter.loadWarrantCount(assetId);
    }

    @Override
    public void hideLoading() {
        setState(IStateView.ViewState.ERROR);
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.ui_bg_content;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isDataLoadEnabled() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_individual_detail;
    }

    /**
     * Adds only this page's asset to the newly created group.
     */
    @Override
    public void onAddGroupSuccessNew(String groupName) {
        List<String> groupNames = new ArrayList<>();
        List<String> stkId = new ArrayList<>();
        groupNames.add(groupName);
        stkId.add(assetId);
        presenter.addStocksToGroup(getActivity(), groupNames, stkId);
    }

    @Override
    public void onAddStockSuccess() {
        updateFocusState(true);
    }

    /**
     * The host is taken from the activity rather than the context argument, and stays null when
     * the activity does not implement Callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof Callback) {
            callback = (Callback) getActivity();
        }
    }

    /**
     * An optional status of 1 goes through updateFocusState(true). Any other value only clears
     * isFocused, leaving the button and hasToggledFocus as they were, so the first follow change
     * after it shows no toast.
     */
    @Override
    public void onAttentionStatus(AttentionStatusBean attentionStatusBean) {
        if (attentionStatusBean.getOptionalStatus() == 1) {
            updateFocusState(true);
        } else {
            isFocused = false;
        }
    }

    @Override
    public void onCancelAttantion() {
        updateFocusState(false);
    }

    @Override
    public void populateFundAccount() {
    }

    /**
     * Kept as a field so the confirm callback can read the dialog's adapter; every follow tap
     * while logged in creates a new dialog.
     */
    private DialogFundAddFocusInfo focusInfoDialog;

    /**
     * Every bound id is dispatched here by id; trade taps are also handled by the click streams
     * set up from StockInfoEvent.
     */
    @OnClick({R.id.rlRemind, R.id.rlFocus, R.id.rlShare, R.id.fabGoTop, R.id.iv_close, R.id.tv_open_account, R.id.tv_all_warrant, R.id.btn_F10, R.id.rlTrade})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabGoTop:
                // If AppBarLayout totally expanded, you must scroll recyclerView to determine goTop. We just done this work
                // by setScrollFlags(int) of innerLayout.
                fabGoTop.setVisibility(View.INVISIBLE);
                BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(currentPage);
                if (fragment instanceof BaseMvpFragment && ((BaseMvpFragment) fragment).getDataView() != null) {
                    RecyclerView rvSingle = (RecyclerView) ((BaseMvpFragment) fragment).getDataView()
                            .findViewById(R.id.rv_single);
                    int offset = getScrollOffset(rvSingle);
                    // Already at the top, so the button is just hidden and nothing scrolls.
                    if (offset == 0) {
                        break;
                    }
                    // Shrink layout once for go top instantly.
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) llHeader.getLayoutParams();
                    // With the scroll flags cleared and the header gone, the list jumps straight
                    // to its first row. 50 ms later the header gets back the flag value 9 and
                    // becomes visible again.
                    params.setScrollFlags(0);
                    llHeader.setLayoutParams(params);
                    llHeader.setVisibility(View.GONE);
                    rvSingle.scrollToPosition(0);
                    llHeader.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) llHeader.getLayoutParams();
                            // Restore the header's scroll flags
                            params.setScrollFlags(9);
                            llHeader.setLayoutParams(params);
                            llHeader.setVisibility(View.VISIBLE);
                        }
                    }, 50);
                }
                break;
            case R.id.btn_F10:
                WebPageLauncher.openStockPage(getContext(), stockName, assetId);
                break;
            // A warrant needs its linked asset first, so the tap does nothing until the event
            // supplies it; other types search by their own asset id.
            case R.id.tv_all_warrant:
                if (isWarrant() && TextUtils.isEmpty(warrantAssetId)) {
                    break;
                }
                SearchWarrantActivity.startActivity(getActivity(), isWarrant() ? warrantAssetId : assetId, true, true, true, true, true);
                break;
            // When trade entry is enabled and no account is open, the stored tip's page opens, and
            // nothing happens if no tip has arrived; in every other case the login manager shows
            // its open-account prompt.
            case R.id.tv_open_account:
                if (TradeTimeUtils.isTradeEntryEnabled() && !TradeTimeUtils.isAccountOpened()) {
                    if (tipBean != null) {
                        TradeTimeUtils.openWebPage(getActivity(), tipBean.getUrl(), tipBean.getTitle());
                    }
                } else {
                    new TradeLoginManager(getContext()).showOpenAccountTip();
                }
                break;
            // Closing the tip asks for confirmation first. Confirming hides the banner and stores
            // IS_CLOSE_INDIVIDUAL_OPEN_TIP, after which onLoadData stops requesting tips.
            case R.id.iv_close:
                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setTitle(R.string.common_dialog_title);
                dialog.setMessage(R.string.close_tip);
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flOpenTip.setVisibility(View.GONE);
                        PreferenceUtils.putBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", true);
                    }
                });
                dialog.show();
                break;

            // If the stock is not followed and the user is logged in, a dialog picks the groups;
            // if the user is not logged in, the stock is added directly. A followed stock is
            // removed from the group whose id is stored under group_all_id.
            case R.id.rlFocus:
                if (!isFocused) {
                    List<String> assetIds = new ArrayList<>();
                    assetIds.add(assetId);
                    if (TradeTimeUtils.isLoggedIn()) {
                        focusInfoDialog = new DialogFundAddFocusInfo();
                        focusInfoDialog.setListener(new DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                SelfGroupAdapter selfGroupAdapter = focusInfoDialog.getAdapter();
                                LinearLayout mFooterLayout = selfGroupAdapter.getFooterLayout();
                                EditText mEditGroup = mFooterLayout.findViewById(R.id.et_group_name);
                                CheckBox mCbAdd = mFooterLayout.findViewById(R.id.footer_cb);
                                // The footer checkbox takes precedence: when checked, only the
                                // typed name is used to create a group. Otherwise checked groups
                                // receive the stock, and with none checked it is added without a
                                // group.
                                if (mCbAdd.isChecked()) {
                                    addStockToGroup(mEditGroup.getText().toString());
                                } else {
                                    List<String> selectedNodes = selfGroupAdapter.getCheckedGroupNames();
                                    if (selectedNodes.size() == 0 && !mCbAdd.isChecked()) {
                                        presenter.addStocks(getActivity(), assetIds);
                                    } else if (selectedNodes.size() > 0) {
                                        presenter.addStocksToGroup(getActivity(), selectedNodes, assetIds);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        focusInfoDialog.show(getFragmentManager(), "DialogFundAddFocusInfo");
                    } else {
                        presenter.addStocks(getActivity(), assetIds);
                    }
                } else {
                    // Defaults to -1 when no group id is stored, and that value is sent as "-1".
                    int groupAllId = PreferenceUtils.getInt("group_all_id", -1);
                    List<String> assetIds = new ArrayList<>();
                    assetIds.add(assetId);
                    presenter.cancelAttention(getActivity(), String.valueOf(groupAllId), assetIds);
                }
                break;
            // Captures the activity screen and saves it as the stock name plus the current
            // milliseconds and ".png", so shares made in different milliseconds get different
            // files.
            case R.id.rlShare:
                Bitmap bitmap = ImageSaveUtils.captureScreen(getActivity());
                String fileName = stockName + System.currentTimeMillis() + ".png";
                ImageSaveUtils.saveImage(getActivity(), individualDetailRootView, bitmap, fileName, stockName, true);
                break;
            // Remind settings need a login; otherwise the login screen opens.
            case R.id.rlRemind:
                if (TradeTimeUtils.isLoggedIn()) {
                    StockRemindSettingActivity.startActivity(getContext(), assetId);
                } else {
                    LoginActivity.startActivity(getActivity());
                }
                break;
        }

    }

    /**
     * Ends the two trade click streams, which are held outside addSubscription, and clears their
     * fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tradeClickSubscription != null && !tradeClickSubscription.isUnsubscribed()) {
            tradeClickSubscription.unsubscribe();
            tradeClickSubscription = null;
        }
        if (darkTradeSubscription != null && !darkTradeSubscription.isUnsubscribed()) {
            darkTradeSubscription.unsubscribe();
            darkTradeSubscription = null;
        }
    }

    /**
     * Sticky, so the last StockInfoEvent posted before registration is delivered as well. Type 810
     * labels the trade button with the stock_status_dark text and opens the trade screen with true
     * after login. Types 801 to 804 set a plain trade button that passes false. Type 807 turns
     * remind and trade taps into a tip. Types 805 and 806 store the subtitle, and 808 supplies the
     * warrant link.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StockInfoEvent event) {
        switch (event.getType()) {
            case 810:
                tvTrade.setText(getContext().getString(R.string.stock_status_dark));
                // Built only once. throttleFirst lets one click through per second, so a quick
                // double tap opens the trade screen once.
                if (darkTradeSubscription == null) {
                    darkTradeSubscription = com.jakewharton.rxbinding.view.RxView.clicks(rlTrade).throttleFirst(1, TimeUnit.SECONDS)
                            .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    TradeLoginManager.create(getActivity()).checkLogin(new LoginCallback() {
                                        @Override
                                        public void onLoginSuccess() {
                                            TradeModifyActivity.startActivity(getContext(), assetId, stockName, secType, true);
                                        }
                                    });
                                }
                            });
                }
                break;
            case 801:
            case 802:
            case 803:
            case 804:
                // Titles are kept only from this asset's event, but the trade button is set up by
                // an event for any asset.
                if (assetId != null && assetId.equals(event.getAssetId())) {
                    mainTitle = event.getTitle();
                    subTitle = event.getSubTitle();
                }
                tvTrade.setText(getContext().getString(R.string.trade));
                if (tradeClickSubscription == null) {
                    tradeClickSubscription = com.jakewharton.rxbinding.view.RxView.clicks(rlTrade).throttleFirst(1, TimeUnit.SECONDS)
                            .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Void>() {
                                @Override
                                public void call(Void aVoid) {
                                    TradeLoginManager.create(getActivity()).checkLogin(new LoginCallback() {
                                        @Override
                                        public void onLoginSuccess() {
                                            TradeModifyActivity.startActivity(getActivity(), assetId, stockName, secType, false);
                                        }
                                    });
                                }
                            });
                }
                break;
            case 807:
                if (assetId != null && assetId.equals(event.getAssetId())) {
                    // These listeners replace any earlier click handling on both buttons, so from
                    // then on remind and trade taps only show the pre-IPO tip until another
                    // listener is set.
                    rlRemind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShortTipUtils.show(getActivity(), getString(R.string.pre_ipo_tip));
                        }
                    });
                    rlTrade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShortTipUtils.show(getActivity(), getString(R.string.pre_ipo_tip));
                        }
                    });
                }
                break;
            case 805:
            case 806:
                subTitle = event.getSubTitle();
                break;
            case 808:
                // Only this page's asset takes the warrant link; reloadWarrant then loads the
                // count and builds the tabs once both values are set.
                if (assetId.equals(event.getAssetId())) {
                    warrantAssetId = event.getWarrantAssetId();
                    warrantSecType = event.getWarrantSecType();
                    reloadWarrant();
                }
                break;
        }

    }

    /**
     * Before the page is built (sec type unknown or no panel yet), asks the presenter for the
     * market status, and showStatusError then builds the page. After that, each load refreshes the
     * visible or ready children instead.
     */
    @Override
    public void onLoadData() {
        if (secType < 0 || panelFragment == null) {
            presenter.loadMarketStatus(marketType, assetId, secType);
        } else {
            refreshChildFragments();
            // Tips are requested only for HK warrants, ETFs and stocks, and only while the user
            // has not closed the banner.
            if (isSpecialType() && marketType == MarketType.HK) {
                if (!PreferenceUtils.getBoolean("IS_CLOSE_INDIVIDUAL_OPEN_TIP", false)) {
                    presenter.loadTips(getActivity());
                }
            }
        }
    }

    @Override
    public void onFetchIndexPanelBeanSuccess(List<IndexBean> list) {

    }

    /**
     * Re-enables the follow button. It marks the stock as followed only when the list contains
     * this asset id, and never clears the followed state.
     */
    @Override
    public void showGroupNames(List<String> groupNames) {
        rlFocus.setEnabled(true);
        if (groupNames.contains(assetId)) {
            ivFocus.setSelected(true);
            tvFocus.setSelected(true);
            tvFocus.setText(R.string.cancel_focus);
            isFocused = true;
        }
    }

    /**
     * Puts the presenter's message, padded with spaces, into the warrant count text in place of
     * the " -- " placeholder.
     */
    @Override
    public void showMessage(String message) {
        tvWarrantCount.setText(String.format(getString(R.string.warrant_count), " " + message + " "));
    }

    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        clearSubscriptions();
    }

    /**
     * Hands the stored titles, which may still be null, back to the host, then reloads so a
     * resumed page shows current data.
     */
    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        if (callback != null) {
            callback.restoreTitle(mainTitle, subTitle);
        }
        onLoadData();
    }

    /**
     * Codes 101 and 102 reload HK pages only. Code 101 also reloads the group list, whose names
     * come back through showGroupNames.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final QuoteHolder quoteHolder) {
        switch (quoteHolder.getCode()) {
            case 102:
                if (marketType == MarketType.HK) {
                    onLoadData();
                }
                break;
            case 101:
                if (marketType == MarketType.HK) {
                    onLoadData();
                }
                if (presenter != null) {
                    presenter.loadGroupList(getActivity());
                }

                break;
        }
    }

    /**
     * Only status 203 changes the buy-and-sell area; every other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketStatusEvent event) {
        switch (event.getStatus()) {
            case 203:
                updateBuyAndSell();
                break;
        }
    }

    /**
     * A chart drag turns pull-to-refresh off and stops the refresh layout's parent from taking the
     * touch. When the drag ends, refresh is turned back on only if the app bar is fully expanded,
     * matching the rule in the offset listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.qiniu.chart.event.ChartQuoteEvent event) {
        refreshBlocked = event.dragging;
        // Whether you should pull refresh
        if (refreshBlocked) {
            refreshLayout.setEnabled(false);
        } else if (appBarExpanded) {
            refreshLayout.setEnabled(true);
        }
        // Disable parent scroll for chart scroll
        refreshLayout.getParent().requestDisallowInterceptTouchEvent(event.dragging);
    }

    /**
     * Only event id 407 is handled; every other id returns at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuotationIdEvent quotationIdEvent) {
        int eventId = quotationIdEvent.getEventId();
        if (eventId != 407) {
            return;
        }
        String assetIds = quotationIdEvent.getAssetId();
        // The asset id field carries a JSON array of PanelBean, and only the entry for the
        // bottom-sheet index asset updates the row.
        List<PanelBean> panelBeans = (List<PanelBean>) JsonUtils.fromJsonList(assetIds, ArrayList.class, PanelBean.class);
        for (PanelBean bean : panelBeans) {
            if (TradeTimeUtils.hkIndexAssetId.equals(bean.getAssetId())) {
                updatePanel(bean);
            }
        }
    }

    /**
     * Any StateEvent reloads the bottom-sheet index quote.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.wl.trade.quotation.event.StateEvent placeholderEvent) {
        loadPanel(TradeTimeUtils.hkIndexAssetId);
    }

    /**
     * Implemented by the host activity. It receives panel and price swaps from the app bar
     * listener, a refresh signal from pull-to-refresh, and stored titles on resume.
     */
    public interface Callback {
        /**
         * Hide price part in panel and display the panel part.
         */
        void displayPanel();

        /**
         * Hide panel part and display the price part in panel.
         */
        void displayPrice();

        /**
         * Called on every resume with the titles taken from StockInfoEvents; either one may be
         * null.
         */
        void restoreTitle(String title, String content);

        /**
         * Called at the start of a pull-to-refresh, before this page reloads its own data.
         */
        void onRefresh();
    }
}
