/*
 * Shows a stock's order book as two bid and ask lists, a bid/ask volume ratio bar and a unit label
 * that switches between lots and shares. Data arrives in two ways: from presenter requests,
 * through showBuyAndSell with fromSocket false, or from socket pushes relayed as QuotationIdEvent
 * with fromSocket true. Both paths go through handleBuySellData. It pads the lists, slices them
 * into 1-, 5- and 10-level views and hands the slice for the current level to the adapters. The
 * socket subscription starts only after a requested snapshot has filled topBids, and only while
 * the fragment is visible. It is dropped when the fragment becomes invisible or the trading page
 * switches to another asset, and EventBus events trigger reloads and update the access status
 * panel.
 */
package com.wl.trade.quotation.view.fragment;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qiniu.SocketUtil;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.DensityUtils;
import com.westock.common.utils.JsonUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.common.diff.AskDiffCallback;
import com.wl.trade.common.diff.BidDiffCallback;
import com.wl.trade.main.view.BuyAndSellListener;
import com.wl.trade.main.view.QuoteItemAnimator;
import com.wl.trade.main.BaseFragment2;
import com.wl.trade.main.bean.AskBean;
import com.wl.trade.main.bean.BidBean;
import com.wl.trade.main.bean.BuyAndSellBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.event.FlagHolder;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.view.widget.DrawerBlankStatus;
import com.wl.trade.main.view.widget.selector.OptionSelector;
import com.wl.trade.common.event.MarketStatusEvent;
import com.wl.trade.quotation.event.QuotationEvent;
import com.wl.trade.quotation.event.QuotationIdEvent;
import com.wl.trade.quotation.presenter.QuotationPresenter;
import com.wl.trade.quotation.view.adapter.AskAdapter;
import com.wl.trade.quotation.view.adapter.BidAdapter;
import com.wl.trade.n.order.OrderParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter results reach the overridden showBuyAndSell, and the tvLevel and tvUnit clicks reach
 * onClick through the generated view binding.
 */
public class BuyAndSellFragment extends BaseFragment2 implements BuyAndSellListener, View.OnClickListener {


    /**
     * Created at the end of initLayout, so refreshData, updateAsset and the event handlers that
     * use it rely on initLayout having run first.
     */
    private QuotationPresenter presenter;

    /**
     * 5档，一档，10档
     */
    private int level;

    /**
     * HK selects the HK socket and ten-level titles, and US keeps a single level; any other value
     * uses the US socket but gets ten levels like HK.
     */
    private MarketType marketType;

    @BindView(R.id.tvLevel)
    TextView tvLevel;

    @BindView(R.id.tvUnit)
    TextView tvUnit;

    @BindView(R.id.rvBuy)
    RecyclerView rvBuy;

    @BindView(R.id.rvSell)
    RecyclerView rvSell;

    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;

    @BindView(R.id.tvBuyTitle)
    TextView tvBuyTitle;

    @BindView(R.id.tvSellTitle)
    TextView tvSellTitle;

    @BindView(R.id.llSwitchButton)
    LinearLayout llSwitchButton;

    @BindView(R.id.rlContent)
    RelativeLayout rlContent;

    @BindView(R.id.tv_left_ratio)
    TextView tvLeftRatio;

    @BindView(R.id.tv_right_ratio)
    TextView tvRightRatio;

    @BindView(R.id.progress_ratio)
    ProgressBar progressBar;

    @BindView(R.id.ll_new_count)
    LinearLayout llNewCount;

    @BindView(R.id.noMarketAccessStatus)
    DrawerBlankStatus noMarketAccessStatus;

    @BindView(R.id.tvBlankStatus)
    TextView tvBlankStatus;

    @BindView(R.id.vSpace)
    View vSpace;

    @BindView(R.id.rlBuySell)
    RelativeLayout rlBuySell;

    @BindView(R.id.vvBuyLink)
    View vvBuyLink;

    /**
     * Built in setupViews; refreshLists either replaces their list outright or diffs into it, and
     * the unit toggle and market switch update them in place.
     */
    BidAdapter bidAdapter;
    AskAdapter askAdapter;

    /**
     * Created on the first tap on the level label and reused on every later tap.
     */
    OptionSelector levelPopup;
    /**
     * 按手 / 按股 切换
     */
    private boolean showInHand = true;

    /**
     * An empty or null assetId means there is nothing to show, so requests and subscriptions are
     * skipped and status 1 (blank text) is used instead.
     */
    private String assetId;
    //1 交易页面
    private int pageType;

    private int backColor = -1;
    /**
     * Top lists hold the first level, five lists the first five and all lists the whole padded
     * list. For non-US data these are subList views of the current BuyAndSellBean's lists. US data
     * only sets the top lists, so the other four keep whatever they held before.
     */
    private List<BidBean> topBids = new ArrayList<>();
    private List<AskBean> topAsks = new ArrayList<>();
    private List<BidBean> fiveBids = new ArrayList<>();
    private List<AskBean> fiveAsks = new ArrayList<>();
    private List<BidBean> allBids = new ArrayList<>();
    private List<AskBean> allAsks = new ArrayList<>();
    /**
     * Last bean passed to showBuyAndSell, kept so the unit toggle can read its lot size; it is
     * stored even when it then fails the validity check.
     */
    private BuyAndSellBean buySellData;

    /**
     * First-level bid and ask prices, refreshed only on page types 1 and 3; they stay empty
     * strings until such an update arrives.
     */
    private String bidPrice = "";
    private String askPrice = "";

    /**
     * Subscription code sent with every subscribe and unsubscribe call on either socket.
     */
    private String subscriptionCode = "201";


    /**
     * Defaults showInHand to true.
     */
    public static BuyAndSellFragment newInstance(String assetId, MarketType marketType, int pageType, int backColor) {
        return newInstance(assetId, marketType, pageType, true, backColor);
    }

    /**
     * The same keys are read back by readArguments during initLayout.
     */
    public static BuyAndSellFragment newInstance(String assetId, MarketType marketType, int pageType, boolean showInHand, int backColor) {
        BuyAndSellFragment buyAndSellFragment = new BuyAndSellFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MARKET_TYPE", marketType);
        bundle.putString("ASSET_ID", assetId);
        bundle.putInt("PAGE_TYPE", pageType);
        bundle.putBoolean("SHOW_INHAND", showInHand);
        bundle.putInt("BACK_COLOR", backColor);
        buyAndSellFragment.setArguments(bundle);
        return buyAndSellFragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_buy_and_sell;
    }


    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            marketType = (MarketType) bundle.getSerializable("MARKET_TYPE");
            assetId = bundle.getString("ASSET_ID");
            // Missing keys fall back to pageType -1, showInHand true and backColor -1; with no
            // arguments at all, the fields keep their initial values.
            pageType = bundle.getInt("PAGE_TYPE", -1);
            showInHand = bundle.getBoolean("SHOW_INHAND", true);
            backColor = bundle.getInt("BACK_COLOR", -1);
        }
    }

    /**
     * 买卖盘校验
     *
     * @param buySellData
     * @return
     */
    private boolean isBuySellDataValid(BuyAndSellBean buySellData) {
        // Only null checks, so empty lists pass here and are filled later by padBidsAndAsks.
        if (buySellData == null || buySellData.getBids() == null || buySellData.getAsks() == null) {
            return false;
        }
        return true;
    }


    /**
     * 当买卖盘不足time时，填充（time = 1 or 10）
     *
     * @param buySellData
     */
    private void padBidsAndAsks(BuyAndSellBean buySellData, int time) {
        // Mutates the bean's own lists, and every padding slot is the same zero-valued BidBean
        // instance. Example: 3 bids with time 10 add 7 references to one bean, so the subList(0,
        // 5) and get(0) calls in handleBuySellData stay in range.
        if (CollectionUtils.size(buySellData.getBids()) < time) {
            BidBean bidBean = new BidBean();
            bidBean.setBid("0.0");
            bidBean.setBidQty("0.0");
            bidBean.setChange("0.0");
            bidBean.setSign("+");
            for (int i = CollectionUtils.size(buySellData.getBids()); i < time; i++) {
                buySellData.getBids().add(bidBean);
            }
        }

        // Same padding for asks, again with a single shared AskBean.
        if (CollectionUtils.size(buySellData.getAsks()) < time) {
            AskBean askBean = new AskBean();
            askBean.setAsk("0.0");
            askBean.setAskQty("0.0");
            askBean.setChange("0.0");
            askBean.setSign("+");

            for (int i = CollectionUtils.size(buySellData.getAsks()); i < time; i++) {
                buySellData.getAsks().add(askBean);
            }
        }
    }


    private void setupViews() {
        //交易tab
        if (1 == pageType) {
            // On the trading page, HK gets the ten-level titles and the lot/share switch row is
            // hidden.
            vSpace.setVisibility(View.VISIBLE);
            tvBuyTitle.setText(getString(MarketType.HK == marketType ? R.string.buy_panel_ten : R.string.buy_panel));
            tvSellTitle.setText(getString(MarketType.HK == marketType ? R.string.sell_panel_ten : R.string.sell_panel));
            llSwitchButton.setVisibility(View.GONE);

        } else {
            // Other page types always use the plain titles and show the switch row.
            vSpace.setVisibility(View.VISIBLE);
            tvBuyTitle.setText(getString(R.string.buy_panel));
            tvSellTitle.setText(getString(R.string.sell_panel));
            llSwitchButton.setVisibility(View.VISIBLE);
        }

        //多空比
        int dp2 = DensityUtils.dp2px(requireContext(), 2.0F);

        // The background shape takes the sell colour and the clipped progress layer the buy
        // colour, so the filled part from the start edge grows with the bid share that
        // updateRatioBar sets.
        GradientDrawable bidShape = new GradientDrawable();
        bidShape.setCornerRadius(dp2);
        bidShape.setColor(ColorUtils.getSellColor());

        GradientDrawable askShape = new GradientDrawable();
        askShape.setCornerRadius(dp2);
        askShape.setColor(ColorUtils.getBuyColor());

        // ClipDrawable reveals the buy-coloured shape horizontally from the start edge in
        // proportion to the bar's current progress level.
        ClipDrawable clipDrawable = new ClipDrawable(askShape, Gravity.START,
                ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(clipDrawable);
        progressBar.setBackground(bidShape);

        //开通权限
        noMarketAccessStatus.setBlankContent(getString(R.string.no_market_access_pre));
        noMarketAccessStatus.setActionButton(getString(R.string.no_market_access_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageLauncher.openBuyMarketAccess(getActivity());
            }
        });

        LinearLayoutManager bidLinearLayoutManager = new LinearLayoutManager(getActivity());
        // The third argument tells each adapter whether this is the trading page (pageType 1).
        bidAdapter = new BidAdapter(getActivity(), marketType, 1 == pageType, showInHand);
        rvBuy.setLayoutManager(bidLinearLayoutManager);
        rvBuy.setNestedScrollingEnabled(false);
        rvBuy.setAdapter(bidAdapter);

        // Animates the change notifications that DiffUtil dispatches to this adapter on socket
        // updates.
        rvBuy.setItemAnimator(new QuoteItemAnimator());

        LinearLayoutManager askLinearLayoutManager = new LinearLayoutManager(getActivity());
        askAdapter = new AskAdapter(getActivity(), marketType, 1 == pageType, showInHand);
        rvSell.setLayoutManager(askLinearLayoutManager);
        rvSell.setNestedScrollingEnabled(false);
        rvSell.setAdapter(askAdapter);

        rvSell.setItemAnimator(new QuoteItemAnimator());

        //refresh level
        refreshLevel();
    }


    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Binding has to come first, because setupViews touches the bound views. readArguments
        // must also run before setupViews, because the adapters and titles depend on marketType,
        // pageType and showInHand.
        ButterKnife.bind(this, view);
        readArguments();
        setupViews();
        // Created last; setupViews reaches only the adapters, not the presenter.
        presenter = new QuotationPresenter(this);
    }


    /**
     * Passes the lot size to both adapters as an int, then pads to 1 level for US and 10 for other
     * markets before slicing. That padding is what keeps every get(0) and subList call below in
     * range.
     */
    private void handleBuySellData(BuyAndSellBean buySellData, boolean fromSocket) {
        bidAdapter.setLotSize(NumberUtils2.toInt(buySellData.getLotSize()));
        askAdapter.setLotSize(NumberUtils2.toInt(buySellData.getLotSize()));
        padBidsAndAsks(buySellData, MarketType.US == marketType ? 1 : 10);
        if (MarketType.US == marketType) {
            topBids = buySellData.getBids();
            topAsks = buySellData.getAsks();
        } else {
            // These subList views share the bean's backing lists rather than copying them.
            topBids = buySellData.getBids().subList(0, 1);
            fiveBids = buySellData.getBids().subList(0, 5);
            allBids = buySellData.getBids();

            topAsks = buySellData.getAsks().subList(0, 1);
            fiveAsks = buySellData.getAsks().subList(0, 5);
            allAsks = buySellData.getAsks();
        }

        // Page types 1 and 3 publish the first-level prices as OrderParams category 1109; this
        // fragment's own OrderParams handler receives that post and ignores the category.
        if (1 == pageType || 3 == pageType) {
            this.bidPrice = buySellData.getBids().get(0).getBid();
            this.askPrice = buySellData.getAsks().get(0).getAsk();
            EventBus.getDefault().post(new OrderParams(1109, bidPrice, askPrice));
        }

        /**
         * 刷新多空比例
         */
        updateRatioBar(buySellData.getBids().get(0).getBidQty(), buySellData.getAsks().get(0).getAskQty());

        // Uses the level field, so a level picked earlier survives each data update.
        refreshLists(level, fromSocket);
    }

    /**
     * Socket updates diff the adapter's current list against the new slice and dispatch
     * fine-grained notifications, while other updates replace the list outright. A level other
     * than 1, 5 or 10 leaves the lists untouched on the non-socket path but is treated as 5 on the
     * socket path.
     */
    private void refreshLists(int level, boolean fromSocket) {
        if (fromSocket) {
            List<BidBean> newTopBids;
            if (level == 1) {
                newTopBids = topBids;
            } else if (level == 10) {
                newTopBids = allBids;
            } else {
                newTopBids = fiveBids;
            }
            // The adapter's current list is read as the old side of the diff before setDataQuietly
            // swaps in the new slice, so the dispatched notifications describe the move from old
            // to new.
            DiffUtil.calculateDiff(new BidDiffCallback(
                    bidAdapter.getData(), newTopBids))
                    .dispatchUpdatesTo(bidAdapter);
            // Installs the new slice after the notifications have already gone out.
            bidAdapter.setDataQuietly(newTopBids);
            List<AskBean> newTopAsks;
            if (level == 1) {
                newTopAsks = topAsks;
            } else if (level == 10) {
                newTopAsks = allAsks;
            } else {
                newTopAsks = fiveAsks;
            }
            DiffUtil.calculateDiff(new AskDiffCallback(
                    askAdapter.getData(), newTopAsks))
                    .dispatchUpdatesTo(askAdapter);
            // Same order for asks: diff against the old list, dispatch, then swap in the new one.
            askAdapter.setDataQuietly(newTopAsks);

        } else {

            // A full list replacement, used for requested snapshots and level changes.
            switch (level) {
                case 1:
                    bidAdapter.setNewData(topBids);
                    askAdapter.setNewData(topAsks);
                    break;
                case 5:
                    bidAdapter.setNewData(fiveBids);
                    askAdapter.setNewData(fiveAsks);
                    break;
                case 10:
                    bidAdapter.setNewData(allBids);
                    askAdapter.setNewData(allAsks);
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * Stores the level, then reloads both adapters from the existing slices without diffing.
     */
    private void setLevel(int level) {
        this.level = level;
        refreshLists(level, false);
    }


    /**
     * socket
     *
     * @param subscribed true 为订阅 false 为取消订阅
     * @param codes
     * @param marketType
     */
    private void subscribeQuote(final boolean subscribed, String codes, final MarketType marketType) {
        // Subscribing is skipped while the fragment is hidden, but unsubscribing always goes
        // through.
        if (subscribed && (!isVisibleToUser() || !isFragmentVisible(this))) {
            return;
        }
        // Each call carries exactly one ticker.
        final List<String> tickers = Collections.singletonList(codes);
        // HK uses the HK socket; every other market, US included, uses the US socket.
        if (marketType == MarketType.HK) {
            if (subscribed) {
                SocketUtil.SINGLETON_HK.subscribe(subscriptionCode, tickers);
            } else {
                SocketUtil.SINGLETON_HK.unsubscribe(subscriptionCode, tickers);
            }
        } else {
            if (subscribed) {
                SocketUtil.SINGLETON_US.subscribe(subscriptionCode, tickers);
            } else {
                SocketUtil.SINGLETON_US.unsubscribe(subscriptionCode, tickers);
            }
        }
    }

    /**
     * 多空比例刷新
     *
     * @param bidQty
     * @param askQty
     */
    private void updateRatioBar(String bidQty, String askQty) {

        // Both strings must parse as decimals, or new BigDecimal throws NumberFormatException;
        // padded levels supply "0.0".
        BigDecimal bidQtyDecimal = new BigDecimal(bidQty);
        BigDecimal askQtyDecimal = new BigDecimal(askQty);

        //买卖量都为0时无法计算比例
        if (bidQtyDecimal.add(askQtyDecimal).signum() == 0) {
            return;
        }

        // Bid share is rounded to 4 decimals, half up, and the ask share is its complement, so the
        // two always sum to 1. Example: bid 300 and ask 100 give 300 / 400 = 0.7500 and 1 - 0.7500
        // = 0.2500.
        BigDecimal bidsBigDecimal = bidQtyDecimal.divide(bidQtyDecimal.add(askQtyDecimal), 4, BigDecimal.ROUND_HALF_UP);
        BigDecimal asksBigDecimal = BigDecimal.ONE.subtract(bidsBigDecimal);

        String bids = NumberFormatUtils.toPercent(bidsBigDecimal);
        String asks = NumberFormatUtils.toPercent(asksBigDecimal);

        tvLeftRatio.setText(bids + "%");
        tvRightRatio.setText(asks + "%");

        tvLeftRatio.setTextColor(ColorUtils.getBuyColor());
        tvRightRatio.setTextColor(ColorUtils.getSellColor());

        // Progress is the integer part of the formatted bid percentage, so Double.valueOf throws
        // if toPercent returns anything but a plain number.
        int ratio = Double.valueOf(bids).intValue();
        progressBar.setProgress(ratio);
    }


    /**
     * Status 1 shows only the blank text, 2 shows the title plus the market-access panel, and 3
     * shows the title, lists and ratio row; any other value changes nothing.
     */
    private void showStatus(int status) {
        switch (status) {
            case 1:
                rlTitle.setVisibility(View.GONE);
                rlContent.setVisibility(View.GONE);
                llNewCount.setVisibility(View.GONE);
                noMarketAccessStatus.setVisibility(View.GONE);
                tvBlankStatus.setVisibility(View.VISIBLE);
                break;

            case 2:
                rlContent.setVisibility(View.GONE);
                llNewCount.setVisibility(View.GONE);
                tvBlankStatus.setVisibility(View.GONE);
                rlTitle.setVisibility(View.VISIBLE);
                noMarketAccessStatus.setVisibility(View.VISIBLE);
                break;

            case 3:
                tvBlankStatus.setVisibility(View.GONE);
                noMarketAccessStatus.setVisibility(View.GONE);
                rlContent.setVisibility(View.VISIBLE);
                llNewCount.setVisibility(View.VISIBLE);
                rlTitle.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void refresh() {
        // Only switches to the blank status; no data is requested.
        showStatus(1);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void subscribeQuotes() {
        // No subscription until a snapshot has filled topBids, so live updates start only after
        // showBuyAndSell has handled data.
        if (!CollectionUtils.isNotEmpty(topBids)) return;

        if (!TextUtils.isEmpty(assetId)) {
            subscribeQuote(true, assetId, marketType);
        }
    }

    @Override
    public void unsubscribeQuotes() {
        // Base-class cleanup runs before this fragment's feed is dropped.
        super.unsubscribeQuotes();

        if (!TextUtils.isEmpty(assetId)) {
            subscribeQuote(false, assetId, marketType);
        }
    }

    public String getAskPrice() {
        return askPrice;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    /**
     * 刷新level
     */
    public void refreshLevel() {
        // US shows a single level with the level label hidden. Every other market is reset to 10
        // in both page-type branches, which replaces any level picked earlier in the popup.
        if (marketType == MarketType.US) {
            tvLevel.setVisibility(View.GONE);
            setLevel(1);
        } else {
            if (1 == pageType) {
                setLevel(10);
            } else {
                setLevel(10);
            }
        }
        tvLevel.setText(level + "");
    }

    /**
     * 刷新买卖盘数据
     */
    public void refreshData() {
        // Does nothing without an asset, and relies on the presenter created in initLayout.
        if (!TextUtils.isEmpty(assetId)) {
            presenter.requestBuyAndSell(assetId, marketType);
        }
    }


    /**
     * Switches asset and market, then requests a snapshot and resets the level. With an empty
     * asset, only the two fields change.
     */
    public void updateAsset(String assetId, MarketType marketType) {
        this.assetId = assetId;
        this.marketType = marketType;
        if (!TextUtils.isEmpty(this.assetId)) {
            presenter.requestBuyAndSell(this.assetId, this.marketType);
            //设置档数
            refreshLevel();
        }
    }

    /**
     * 接口获取买卖盘数据
     *
     * @param buySellData
     * @param fromSocket
     */
    @Override
    public void showBuyAndSell(BuyAndSellBean buySellData, final boolean fromSocket) {
        // Non-US data is dropped when HK access is missing, and the current status stays
        // unchanged.
        if (marketType != MarketType.US) {
            //非美股需有行情权限
            if (!TradeTimeUtils.hasHkMarketAccess()) {
                return;
            }
        }

        showStatus(3);

        // The bean is stored and the unit label is updated before the validity check, so an
        // invalid bean still replaces buySellData.
        this.buySellData = buySellData;
        if (showInHand) {
            // Lot mode shows "×" plus the lot size and the share unit, while share mode shows the
            // single-unit label.
            tvUnit.setText("×" + this.buySellData.getLotSize() + requireContext().getString(R.string.stock_unit_share));
        } else {
            tvUnit.setText(requireContext().getString(R.string.stock_unit_1));
        }

        if (!isBuySellDataValid(buySellData)) {
            return;
        }

        handleBuySellData(buySellData, fromSocket);
        // Only a requested snapshot starts the subscription; socket updates do not subscribe
        // again.
        if (!fromSocket) {
            subscribeQuotes();
        }
    }


    @Override
    @OnClick({R.id.tvLevel, R.id.tvUnit})
    public void onClick(View view) {
        switch (view.getId()) {
            //切换 按手 和 按股 显示
            case R.id.tvUnit:

                // The toggle waits for valid data, since the lot label needs its lot size.
                if (!isBuySellDataValid(buySellData)) {
                    return;
                }

                if (showInHand) {
                    tvUnit.setText(requireContext().getString(R.string.stock_unit_1));
                    showInHand = false;
                } else {
                    tvUnit.setText("×" + buySellData.getLotSize() + requireContext().getString(R.string.stock_unit_share));
                    showInHand = true;
                }
                bidAdapter.setShowInHand(showInHand);
                askAdapter.setShowInHand(showInHand);
                // Tells other listeners about the new mode through QuotationEvent 501.
                EventBus.getDefault().post(new QuotationEvent(501, showInHand));
                break;

            case R.id.tvLevel:
                // The option order 1, 5, 10 matches the popup positions 0, 1 and 2 handled below.
                String[] options = new String[]{requireContext().getString(R.string.buy_and_sell_pan_1), requireContext().getString(R.string.buy_and_sell_pan_5),
                        requireContext().getString(R.string.buy_and_sell_pan_10)};
                if (levelPopup == null) {
                    // Each choice updates the label text and reloads the adapters through
                    // setLevel; a position outside 0 to 2 does nothing.
                    levelPopup = new OptionSelector(options, this.getActivity(), new OptionSelector.OnOptionSelectListener() {
                        @Override
                        public void onSelect(Object text, int position) {
                            switch (position) {
                                case 0:
                                    tvLevel.setText("1");
                                    setLevel(1);
                                    break;
                                case 1:
                                    tvLevel.setText("5");
                                    setLevel(5);
                                    break;
                                case 2:
                                    tvLevel.setText("10");
                                    setLevel(10);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Starts with the 10-level option selected, matching the level refreshLevel
                    // sets for non-US markets.
                    levelPopup.setSelectedText(options[2]);
                }
                levelPopup.show();
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flag) {
        // Reloads only when the flag is enabled; assetId is not checked first.
        if (flag.enabled) {
            presenter.requestBuyAndSell(assetId, marketType);
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Drops the live feed when hidden. onFragmentVisible restores it indirectly, because the
        // snapshot it requests subscribes again in showBuyAndSell.
        unsubscribeQuotes();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // No asset shows the blank status, and HK without access shows the access panel. Every
        // other case shows the content and requests a snapshot.
        if (!TextUtils.isEmpty(assetId)) {
            if (MarketType.HK == marketType) {
                if (TradeTimeUtils.hasHkMarketAccess()) {
                    showStatus(3);
                    presenter.requestBuyAndSell(assetId, marketType);
                } else {
                    showStatus(2);
                }
            } else {
                showStatus(3);
                presenter.requestBuyAndSell(assetId, marketType);
            }
        } else {
            showStatus(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final QuotationIdEvent quotationIdEvent) {
        // Event 404 carries a JSON array of BuyAndSellBean in its assetId field. Each entry for
        // the current asset is applied as a socket update, in array order.
        if (quotationIdEvent.getEventId() == 404) {
            List<BuyAndSellBean> buyAndSellBeans = JsonUtils.fromJson(quotationIdEvent.getAssetId(), ArrayList.class, BuyAndSellBean.class);
            if (buyAndSellBeans != null) {
                for (BuyAndSellBean buySellData : buyAndSellBeans) {
                    if (assetId != null && buySellData != null && assetId.equals(buySellData.getAssetId())) {
                        showBuyAndSell(buySellData, true);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderParams params) {
        switch (params.getCategory()) {
            // Category 1106 reloads when an asset is set and the market is US or HK access exists;
            // with no asset it shows the blank status.
            case 1106:
                if (!TextUtils.isEmpty(assetId)) {
                    if (marketType == MarketType.US || TradeTimeUtils.hasHkMarketAccess()) {
                        presenter.requestBuyAndSell(assetId, marketType);
                    }
                } else {
                    showStatus(1);
                }
                break;

            case 1102:
                // Category 1102 switches the shown asset and applies only on the trading page.
                if (1 != pageType) {
                    return;
                }
                if (!TextUtils.isEmpty(params.getStockCode())) {
                    // The old feed is dropped only when the code actually changes.
                    if (!TextUtils.isEmpty(assetId) && !assetId.equals(params.getStockCode())) {
                        subscribeQuote(false, assetId, marketType);
                    }

                    assetId = params.getStockCode();
                    marketType = params.getMarket();
                    // The level is set directly without refreshLists, so the adapters pick it up
                    // on the next data update.
                    level = MarketType.HK == marketType ? 10 : 1;

                    tvBuyTitle.setText(getString(MarketType.HK == marketType ? R.string.buy_panel_ten : R.string.buy_panel));
                    tvSellTitle.setText(getString(MarketType.HK == marketType ? R.string.sell_panel_ten : R.string.sell_panel));

                    bidAdapter.setMarketType(marketType);
                    askAdapter.setMarketType(marketType);

                    // While hidden, only the state changes, and onFragmentVisible requests data
                    // later.
                    if (isVisibleToUser()) {
                        if (MarketType.HK == marketType) {
                            if (TradeTimeUtils.hasHkMarketAccess()) {
                                showStatus(3);
                                presenter.requestBuyAndSell(assetId, marketType);
                                // Subscribes right away instead of waiting for the snapshot,
                                // unlike the path through showBuyAndSell.
                                subscribeQuote(true, assetId, marketType);
                            } else {
                                showStatus(2);
                            }
                        } else {
                            showStatus(3);
                            presenter.requestBuyAndSell(assetId, marketType);
                            subscribeQuote(true, assetId, marketType);
                        }
                    }

                } else {
                    showStatus(1);
                }

                break;

            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MarketStatusEvent event) {

        // Type 203 re-checks HK access and switches between the access panel and the content.
        if (203 == event.getType()) {
            if (MarketType.HK == marketType && !TradeTimeUtils.hasHkMarketAccess()) {
                showStatus(2);
            } else {
                showStatus(3);
            }
        }
    }

}
