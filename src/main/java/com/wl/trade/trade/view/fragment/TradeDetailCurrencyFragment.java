/*
 * Shows one currency's account figures on a trading screen. These are market value, profit,
 * available, withdrawable, frozen, pledge, debt and margin-call amounts, plus risk ratio and
 * purchasing power. It also shows an ad card, an in-progress IPO card and a three-tab pager of
 * positions, open orders and filled orders. The currency code passed in the arguments picks the
 * label set and keys every fund lookup in the shared AssetManager singleton. Refresh triggers
 * (visibility, resume, two EventBus events) all funnel into refreshAccountInfo, and the
 * AssetManager results come back through the HomeView overrides. The showPositionProfit flag is
 * shared by toggleProfitMode and bindFundInfo, so a later rebind keeps the profit mode the user
 * picked.
 */
package com.wl.trade.trade.view.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.skin.support.widget.BsCardView;
import com.westock.common.ui.stateview.IStateView;
import com.westock.common.utils.DensityUtils;
import com.westock.common.utils.NetworkUtils;
import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.view.NoScrollViewPager;
import com.westock.common.view.CustomPagerAdapter;
import com.wl.trade.R;
import com.wl.trade.n.view.HomeView;
import com.wl.trade.ipo.model.bean.TradingIpoBean;
import com.wl.trade.ipo.view.activity.IpoHistoryActivity;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.event.CloseEvent;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.event.TimeoutHolder;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.WebNavigator;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.main.view.activity.MainActivity;
import com.wl.trade.main.view.widget.FontTextView;
import com.wl.trade.main.view.widget.StateButton;
import com.wl.trade.main.view.widget.StateFrameLayout;
import com.wl.trade.mine.view.activity.ExchangeActivity;
import com.wl.trade.mine.view.activity.MineAssetActivity;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.net.asset.AssetManager;
import com.wl.trade.trade.view.activity.TradeModifyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements HomeView so AssetManager can push fund, summary, ad and IPO data into it. It
 * registers itself with AssetManager under its currency in initLayout.
 */
public class TradeDetailCurrencyFragment extends BaseFragment implements HomeView {
    @BindView(R.id.tv_position_value)
    FontTextView tvPositionValue;
    @BindView(R.id.tv_trade_position_profit)
    TextView tvTradePositionProfit;
    @BindView(R.id.tv_trade_position_profit_value)
    FontTextView tvTradePositionProfitValue;
    @BindView(R.id.tv_enable_money)
    TextView tvEnableMoney;
    @BindView(R.id.tv_enable_money_value)
    FontTextView tvEnableMoneyValue;
    @BindView(R.id.ll_net_asset)
    LinearLayout llNetAsset;
    @BindView(R.id.tv_withdraw_value)
    FontTextView tvWithdrawValue;
    @BindView(R.id.tv_frozen_cash_value)
    FontTextView tvFrozenCashValue;
    @BindView(R.id.tv_pledge_worth_value)
    FontTextView tvPledgeWorthValue;
    @BindView(R.id.tv_debt_value)
    FontTextView tvDebtValue;
    @BindView(R.id.tv_need_pay_cash_deposit_value)
    FontTextView tvNeedPayCashDepositValue;
    @BindView(R.id.tv_trade_entrance)
    TextView tvTradeEntrance;
    @BindView(R.id.tv_more_entrance)
    TextView tvMoreEntrance;
    @BindView(R.id.tv_stock_ad)
    TextView tvStockAd;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.tv_pledge_worth)
    TextView tvPledgeWorth;
    @BindView(R.id.tv_debt)
    TextView tvDebt;
    @BindView(R.id.tv_need_pay_cash_deposit_label)
    TextView tvNeedPayCashDepositLabel;
    @BindView(R.id.tv_position_label)
    TextView tvPositionLabel;
    @BindView(R.id.tv_charge_entrance)
    TextView tvChargeEntrance;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_frozen_cash)
    TextView tvFrozenCash;
    @BindView(R.id.tv_exchange_entrance)
    TextView tvExchangeEntrance;
    @BindView(R.id.tv_ipo_entrance)
    TextView tvIpoEntrance;
    @BindView(R.id.ll_asset_container)
    LinearLayout llAssetContainer;
    @BindView(R.id.bs_stock_ad)
    BsCardView bsStockAd;
    @BindView(R.id.rl_pledge_worth)
    RelativeLayout rlPledgeWorth;
    @BindView(R.id.rl_debt_ratio)
    RelativeLayout rlDebtRatio;
    @BindView(R.id.rl_total_security)
    RelativeLayout rlTotalSecurity;
    @BindView(R.id.rl_total_cash)
    RelativeLayout rlTotalCash;
    @BindView(R.id.tv_Risk_control_ratio_)
    TextView tvRiskControlRatio_;
    @BindView(R.id.tv_Risk_control_status)
    StateButton tvRiskControlStatus;

    @BindView(R.id.rl_need_pay_cash_deposit)
    RelativeLayout rlNeedPayCashDeposit;
    @BindView(R.id.btn_change_position_profit)
    StateButton btnChangePositionProfit;

    @BindView(R.id.btn_need_pay_cash_deposit_label)
    StateButton btnNeedPayCashDepositLabel;
    @BindView(R.id.cl_financing_limit)
    RelativeLayout clFinancingLimit;
    @BindView(R.id.tv_purchasing_power_)
    TextView tvPurchasingPower_;
    @BindView(R.id.fl_trade_entrance)
    StateFrameLayout flTradeEntrance;
    @BindView(R.id.fl_more_entrance)
    StateFrameLayout flMoreEntrance;
    @BindView(R.id.fl_charge_entrance)
    StateFrameLayout flChargeEntrance;
    @BindView(R.id.fl_exchange_entrance)
    StateFrameLayout flExchangeEntrance;

    @BindView(R.id.fl_ipo_entrance)
    StateFrameLayout flIpoEntrance;

    /**
     * Bound to R.id.iv_pledge_worth_help; onViewClicked routes that id to the available-balance
     * calculation page.
     */
    @BindView(R.id.iv_pledge_worth_help)
    ImageView ivEnableMoneyHelp;

    @BindView(R.id.bs_ipo_in_trading)
    BsCardView bsIpoInTrading;
    @BindView(R.id.fl_fund_detail)
    FrameLayout flFundDetail;
    @BindView(R.id.ll_business)
    LinearLayout llBusiness;


    @BindView(R.id.tv_ipo_in_trading)
    TextView tvIpoInTrading;
    @BindView(R.id.tv_ipo_in_trading_)
    TextView tvIpoInTrading_;

    /**
     * Bound to R.id.ivInterestRateHelp. Its visibility, set in bindFundInfo, is also read in
     * onViewClicked to choose which page a margin-call tap opens.
     */
    @BindView(R.id.ivInterestRateHelp)
    ImageView ivNeedPayCashDepositHelp;

    @BindView(R.id.vp_trade_info)
    NoScrollViewPager vpTradeInfo;
    @BindView(R.id.tl_trade_info)
    SlidingTabLayout tlTradeInfo;
    private Unbinder unbinder;

    /**
     * Bundle keys written by newInstance; initLayout reads the currency type back with
     * MONEY_TYPE_KEY.
     */
    private static String MONEY_TYPE_KEY = "money_type";
    private static String TOTAL_MONEY_AMOUNT_KEY = "totalMoneyAmount";
    private static String CURRENT_MONEY_INDEX_KEY = "currentMoneyIndex";


    /**
     * Replaced in initLayout by the argument value. Until then, "2" is the code that
     * updateCurrencyLabels maps to the *_hkd label set.
     */
    private String currencyType = "2";

    /**
     * false shows getProfit under trade_position_profit, and true shows getCurrDayProfit under
     * today_position_profit. Both bindFundInfo and toggleProfitMode read it.
     */
    private boolean showPositionProfit = false;

    /**
     * The only way the shown code supplies arguments. initLayout calls getArguments() without a
     * null check and switches on the currency string, so a fragment built any other way fails
     * there.
     */
    public static TradeDetailCurrencyFragment newInstance(String currencyType, int totalMoneyAmount, int currentMoneyIndex) {
        TradeDetailCurrencyFragment fragment = new TradeDetailCurrencyFragment();
        Bundle args = new Bundle();
        args.putString(MONEY_TYPE_KEY, currencyType);
        args.putInt(TOTAL_MONEY_AMOUNT_KEY, totalMoneyAmount);
        args.putInt(CURRENT_MONEY_INDEX_KEY, currentMoneyIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Binding must come before updateCurrencyLabels and setupTabs, which both touch bound
        // views.
        unbinder = ButterKnife.bind(this, view);

        currencyType = getArguments().getString(MONEY_TYPE_KEY);
        updateCurrencyLabels();
        setupTabs();
        // Registers this fragment as the HomeView for this currency so fund data for it reaches
        // showCurrencyFund.
        AssetManager.getInstance().setFundView(currencyType, this);
        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // flips the mode once instead of flipping it back. The subscription is handed to
        // addSubscription rather than kept in a field.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(btnChangePositionProfit).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        toggleProfitMode();
                    }
                }));
    }

    private void toggleProfitMode() {
        // Locks on the class object, so all instances of this fragment share one lock.
        synchronized (TradeDetailCurrencyFragment.class) {
            // The flag flips before the data check. With no fund info yet the views stay as they
            // are, but the next bindFundInfo already uses the new mode.
            showPositionProfit = !showPositionProfit;
            AssetBean.CurrencyFundInfosBean assetBeanDetail = AssetManager.getInstance().getCurrencyFundInfo(currencyType);
            if (assetBeanDetail == null) {
                return;
            }
            // The button names the mode the tap would switch back to. With showPositionProfit true
            // it reads position_title while today's profit is shown.
            String modeTitle = showPositionProfit ? getResources().getString(R.string.position_title) : getResources().getString(R.string.today);
            btnChangePositionProfit.setText(modeTitle);

            String label = showPositionProfit ? getResources().getString(R.string.today_position_profit) : getResources().getString(R.string.trade_position_profit);
            tvTradePositionProfit.setText(label);
            String profitValue = showPositionProfit ? assetBeanDetail.getCurrDayProfit() : assetBeanDetail.getProfit();
            tvTradePositionProfitValue.setText(NumberFormatUtils.formatNumber(profitValue));
            // A missing or non-numeric profit is coloured as 0.
            ProfitColorUtils.setProfitColor(tvTradePositionProfitValue, NumberUtils2.toDouble(profitValue), true);
        }
    }

    /**
     * Requires two checks in sequence: the general login callback starts the trade-login check,
     * and only its success opens the financing-limit page.
     */
    private void openFinancing() {
        TradeLoginManager tradeLoginManager = TradeLoginManager.create(getActivity());
        tradeLoginManager.checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                tradeLoginManager.checkTradeLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        WebPageLauncher.openFinancingLimit(getContext());
                    }
                }, false);
            }
        });
    }

    /**
     * Builds the pager only when it has no adapter yet, so a repeat call does not stack a second
     * set of child fragments.
     */
    private void setupTabs() {
        vpTradeInfo.setNoScroll(true);
        if (vpTradeInfo.getAdapter() == null) {
            List<Fragment> fragments = new ArrayList<>();
            // Page order must match the title order in paramList, since the adapter pairs them by
            // index.
            fragments.add(PositionFragment.newInstance(currencyType));
            fragments.add(TradeUnCompleteFragment.newInstance(currencyType, 1, false));
            fragments.add(TradeCompleteFragment.newInstance(currencyType, 1, false));
            // A limit of 2 with three pages keeps every page alive whichever tab is selected.
            vpTradeInfo.setOffscreenPageLimit(2);

            List<String> paramList = new ArrayList<>();
            paramList.add(getString(R.string.trade_tab_position));
            paramList.add(getString(R.string.trade_tab_uncomplete));
            paramList.add(getString(R.string.trade_tab_complete));
            CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getChildFragmentManager(), fragments,
                    paramList);
            vpTradeInfo.setAdapter(pagerAdapter);
            tlTradeInfo.setViewPager(vpTradeInfo);


            // Spread the tabs across the screen width based on their measured titles
            View tabStrip = tlTradeInfo.getChildAt(0);
            // The SlidingTabLayout's first child is taken as the strip holding one view per tab.
            // If it is missing or not a ViewGroup, the default tab widths stay.
            if (tabStrip != null && tabStrip instanceof ViewGroup) {
                Paint paint = new Paint();
                paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_secondary_1));
                int sumWidth = 0;
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // The compound assignment truncates each running sum to int, so sumWidth can
                    // fall up to one pixel per tab below the true text width.
                    sumWidth += paint.measureText(paramList.get(i));
                }
                int margin = DensityUtils.dp2px(getActivity(), 50.0F);
                int offset = DensityUtils.dp2px(getActivity(), 30.0F);

                // Splits the leftover width into two gaps per tab boundary. Max(1, …) avoids
                // dividing by zero with a single tab. Example at density 3 on a 1080 px screen:
                // margin 150, offset 90, titles summing to 300 px, 3 tabs, gives
                // (1080-150-90-300)/4 = 135 px per gap.
                int averageMargin = (DensityUtils.getScreenWidth() - margin - offset - sumWidth) / (Math.max(1, (((ViewGroup) tabStrip).getChildCount() - 1)) * 2);
                for (int i = 0; i < ((ViewGroup) tabStrip).getChildCount(); i++) {
                    // Outer edges get the fixed margins and inner edges the shared gap. In the
                    // example, tab widths are text+150+135, text+135+135 and text+135+90, which
                    // add up to exactly 1080 px.
                    int leftMargin = i == 0 ? margin : averageMargin;
                    int rightMargin = i == ((ViewGroup) tabStrip).getChildCount() - 1 ? offset : averageMargin;
                    View child = ((ViewGroup) tabStrip).getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    layoutParams.width = (int) (paint.measureText(paramList.get(i)) + leftMargin + rightMargin);
                    child.setLayoutParams(layoutParams);
                }

            }
        }
    }

    /**
     * Loads nothing unless the fragment is visible, both logins are held and the network is up.
     * Callers can fire it freely; a failed gate just means no request.
     */
    private void refreshAccountInfo() {
        if (isFragmentVisible() && TradeTimeUtils.isLoggedIn() && TradeTimeUtils.isTradeLoggedIn()) {
            boolean isNetworkActive = NetworkUtils.isConnected(getActivity());
            if (isNetworkActive) {
                // With no cash account known yet, the fund account is fetched first. Otherwise
                // only the assets are reloaded.
                if (AssetManager.getInstance().getFundAccount() == null || AssetManager.getInstance().getFundAccount().getCash_account() == null) {
                    AssetManager.getInstance().loadFundAccount();
                } else {
                    AssetManager.getInstance().loadAssets(true);
                }
            }
        }
    }

    /**
     * Null data is ignored. Any exception is reported to Bugly and swallowed, so fields after the
     * failing one keep their previous text.
     */
    private void bindFundInfo(AssetBean.CurrencyFundInfosBean assetBeanDetail) {
        if (assetBeanDetail == null) {
            return;
        }
        try {
            tvPositionValue.setText(NumberFormatUtils.formatNumber(assetBeanDetail.getMarketValue()));
            String profitValue = showPositionProfit ? assetBeanDetail.getCurrDayProfit() : assetBeanDetail.getProfit();
            tvTradePositionProfitValue.setText(NumberFormatUtils.formatNumber(profitValue));
            // The colour comes from the numeric profit, while the text is the formatted string.
            ProfitColorUtils.setProfitColor(tvTradePositionProfitValue, NumberUtils2.toDouble(profitValue), true);
            tvEnableMoneyValue.setText(NumberFormatUtils.formatAmount(assetBeanDetail.getEnableCurrencyBalance(), true));
            tvWithdrawValue.setText(NumberFormatUtils.formatAmount(assetBeanDetail.getFetchBalanceT(), true));
            tvFrozenCashValue.setText(NumberFormatUtils.formatAmount(assetBeanDetail.getAllFrozenBalance(), true));
            tvPledgeWorthValue.setText(NumberFormatUtils.formatAmount(assetBeanDetail.getMarginValue(), true));
            tvDebtValue.setText(NumberFormatUtils.formatAmount(assetBeanDetail.getDebt(), true));
            String needCTips = assetBeanDetail.getMarginCall();
            // A margin call equal to "0" shows the help icon; any other value shows the label
            // button. onViewClicked relies on exactly one of the two being visible.
            if (NumberUtils.isEqual("0", needCTips)) {
                btnNeedPayCashDepositLabel.setVisibility(View.GONE);
                ivNeedPayCashDepositHelp.setVisibility(View.VISIBLE);
            } else {
                btnNeedPayCashDepositLabel.setVisibility(View.VISIBLE);
                ivNeedPayCashDepositHelp.setVisibility(View.GONE);
            }
            tvNeedPayCashDepositValue.setText(NumberFormatUtils.formatAmount(needCTips, true));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * One handler for all entrance and help views. Each id is told apart in the switch, and ids
     * not in the switch do nothing.
     */
    @OnClick({R.id.fl_trade_entrance, R.id.fl_more_entrance, R.id.fl_charge_entrance, R.id.fl_ipo_entrance,
            R.id.tv_enable_money, R.id.fl_exchange_entrance, R.id.bs_ipo_in_trading, R.id.iv_pledge_worth_help,
            R.id.btn_need_pay_cash_deposit_label, R.id.ivInterestRateHelp, R.id.tv_need_pay_cash_deposit_label,
            R.id.tv_financing, R.id.rl_purchasing_power})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_trade_entrance: {
                // Opens the order screen for this fragment's currency only after the login check
                // succeeds.
                TradeLoginManager tradeLoginManager1 = TradeLoginManager.create(getActivity());
                tradeLoginManager1.checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        TradeModifyActivity.startActivity(getActivity(), currencyType);
                    }
                });
                break;
            }
            case R.id.iv_pledge_worth_help: {
                String name = requireContext().getString(R.string.avalible_balance);
                WebPageLauncher.openCalculationMethod(getContext(), name);
                break;
            }
            case R.id.tv_need_pay_cash_deposit_label:
            case R.id.btn_need_pay_cash_deposit_label:
            case R.id.ivInterestRateHelp:
                // Chooses by which widget bindFundInfo made visible. With no margin call it opens
                // the required-deposit explanation; with one it opens the asset screen.
                if (ivNeedPayCashDepositHelp.getVisibility() == View.VISIBLE) {
                    String da1 = requireContext().getString(R.string.required_deposit);
                    WebPageLauncher.openCalculationMethod(getContext(), da1);
                } else if (btnNeedPayCashDepositLabel.getVisibility() == View.VISIBLE) {
                    // The asset screen opens only when AssetManager has a non-empty default money
                    // type; otherwise the tap does nothing.
                    if (!TextUtils.isEmpty(AssetManager.getInstance().getDefaultMoneyType())) {
                        MineAssetActivity.start(getContext());
                    }
                }
                break;
            case R.id.rl_purchasing_power: {
                WebPageLauncher.openCalculationMethod(getContext(), requireContext().getString(R.string.purchasing_power));
                break;
            }
            case R.id.tv_enable_money: {
                WebPageLauncher.openCalculationMethod(getContext(), requireContext().getString(R.string.avalible_balance));
                break;
            }
            case R.id.tv_financing: {
                openFinancing();
                break;
            }
            case R.id.fl_charge_entrance:
                WebPageLauncher.openSaveMoney(getContext());
                break;
            case R.id.fl_more_entrance:
                // Posts a TimeoutHolder with code 305 on the default bus and does nothing else
                // here.
                EventBus.getDefault().post(new TimeoutHolder(305));
                break;
            case R.id.fl_exchange_entrance: {
                ExchangeActivity.startActivity(getActivity());
                break;
            }
            case R.id.fl_ipo_entrance: {
                // Posts a TimeoutHolder with code 310 before starting MainActivity.
                EventBus.getDefault().post(new TimeoutHolder(310));
                MainActivity.start(getActivity());
                break;
            }
            case R.id.bs_ipo_in_trading: {
                IpoHistoryActivity.startActivity(getActivity());
                break;
            }
        }
    }


    @Override
    public void showCurrencyFund(AssetBean.CurrencyFundInfosBean assetBeanDetail) {
        bindFundInfo(assetBeanDetail);
    }

    /**
     * Hides the ad card and marks the state view as SUCCESS. Fund values already shown are left
     * untouched.
     */
    @Override
    public void refreshAll() {
        resetRefreshStatus();
        bsStockAd.setVisibility(View.GONE);
        setState(IStateView.ViewState.SUCCESS);
    }

    @Override
    public void showAd(final Ad advert) {
        resetRefreshStatus();
        bsStockAd.setVisibility(View.VISIBLE);
        tvStockAd.setText(advert.title);
        tvStockAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebNavigator.open(getContext(), null, advert.androidUrl, advert.title);
            }
        });
        // v2 is also hidden by showTradingIpo when IPOs exist, and nothing shown here makes it
        // visible again.
        v2.setVisibility(View.GONE);
    }

    @Override
    public void showSummaryFund(AssetBean.SummaryFundInfosBean assetBeanSummary) {

        // The risk ratio is tested against "100" and then "120" with NumberUtils.isGreater, in
        // that order. The first test that passes picks tag_safe, the second tag_warning, and
        // anything else tag_force.
        String riskVale = assetBeanSummary.getRiskRatio();
        tvRiskControlRatio_.setText(requireContext().getString(R.string.percent_a_param, NumberFormatUtils.formatDecimal(riskVale)));
        if (NumberUtils.isGreater("100", riskVale)) {
            tvRiskControlStatus.setText(R.string.tag_safe);
            tvRiskControlStatus.stateHelper.setColorRes(R.color.safe_green);
        } else if (NumberUtils.isGreater("120", riskVale)) {
            tvRiskControlStatus.setText(R.string.tag_warning);
            tvRiskControlStatus.stateHelper.setColorRes(R.color.ui_assist);
        } else {
            tvRiskControlStatus.setText(R.string.tag_force);
            tvRiskControlStatus.stateHelper.setColorRes(R.color.ui_red);
        }


        // Purchasing power comes from the summary's enable balance, not from the per-currency
        // bean.
        tvPurchasingPower_.setText(NumberFormatUtils.formatDecimal(assetBeanSummary.getEnableBalance()));
        setState(IStateView.ViewState.SUCCESS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView; bound view fields must not be used after this point.
        unbinder.unbind();
    }

    /**
     * Besides the account refresh, asks AssetManager for the ad and the in-progress IPOs, whose
     * results arrive in showAd and showTradingIpo.
     */
    @Override
    public void onLoadData() {
        refreshAccountInfo();
        AssetManager.getInstance().loadAd();
        AssetManager.getInstance().loadTradingIpo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder quoteHolder) {
        refreshAccountInfo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        refreshAccountInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPositionsEvent(CloseEvent closeEvent) {
        refreshAccountInfo();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // onLoadData already calls refreshAccountInfo, and the direct call below runs it once
        // more. Both pass through the same visibility, login and network gates.
        onLoadData();
        refreshAccountInfo();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_detail_currency;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_trade_window;
    }

    @Override
    public boolean shouldLoadOnVisible() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void showTradingIpo(TradingIpoBean tradingIpoBean) {
        resetRefreshStatus();
        if (tradingIpoBean != null && tradingIpoBean.getIpoCount() > 0) {
            bsIpoInTrading.setVisibility(View.VISIBLE);

            // Example: a count of 3 becomes "3", and the deposit total is formatted before being
            // searched for.
            String ipoCount = "" + tradingIpoBean.getIpoCount();
            String depositTotal = "" + NumberFormatUtils.formatNumber(tradingIpoBean.getDepositTotal());
            // String.format uses the default locale to fill each template with its value.
            String ipTradingStr = String.format(getString(R.string.my_ipo_in_trading), ipoCount);
            String ipoTingStr = String.format(getString(R.string.my_ipo_in_trading_), depositTotal);

            SpannableString ipoTradingSpanStr = new SpannableString(ipTradingStr);
            SpannableString ipoTradingSpanStr_right = new SpannableString(ipoTingStr);

            // The count and the amount are highlighted where the texts put them, in any locale.
            int countStart = ipTradingStr.indexOf(ipoCount);
            int depositStart = ipoTingStr.indexOf(depositTotal);
            ipoTradingSpanStr.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.ui_primary)), countStart, countStart + ipoCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ipoTradingSpanStr_right.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.ui_primary)), depositStart, depositStart + depositTotal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvIpoInTrading.setText(ipoTradingSpanStr);
            tvIpoInTrading_.setText(ipoTradingSpanStr_right);
            v2.setVisibility(View.GONE);
        } else {
            bsIpoInTrading.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the currency code to a label set: "0" to the *_rmb labels plus the a_stock_position
     * title, "1" to *_us, "2" to *_hkd. Any other code keeps the layout's labels. A null code
     * throws in the string switch.
     */
    private void updateCurrencyLabels() {
        int currencyTypeId = -1;
        switch (currencyType) {
            case "0":
                currencyTypeId = 2;
                break;
            case "1":
                currencyTypeId = 1;
                break;
            case "2":
                currencyTypeId = 0;
                break;
        }

        // Only the currency labels change here; tvPositionLabel is set only in the "0" case, so
        // the others keep the layout's text.
        switch (currencyTypeId) {
            case 0: {
                tvEnableMoney.setText(requireContext().getString(R.string.total_sum_hkd));
                tvWithdraw.setText(requireContext().getString(R.string.Withdraw_hkd));
                tvFrozenCash.setText(requireContext().getString(R.string.frozen_hkd));
                tvPledgeWorth.setText(requireContext().getString(R.string.pledge_worth_hkd));
                tvDebt.setText(requireContext().getString(R.string.debt_hkd));
                break;
            }
            case 1: {
                tvEnableMoney.setText(requireContext().getString(R.string.enable_us));
                tvWithdraw.setText(requireContext().getString(R.string.availble_withdraw_us));
                tvFrozenCash.setText(requireContext().getString(R.string.frozen_us));
                tvPledgeWorth.setText(requireContext().getString(R.string.pledge_worth_us));
                tvDebt.setText(requireContext().getString(R.string.debt_us));
                break;
            }
            case 2: {
                tvPositionLabel.setText(requireContext().getString(R.string.a_stock_position));
                tvEnableMoney.setText(requireContext().getString(R.string.enable_rmb));
                tvWithdraw.setText(requireContext().getString(R.string.availble_withdraw_rmb));
                tvFrozenCash.setText(requireContext().getString(R.string.frozen_rmb));
                tvPledgeWorth.setText(requireContext().getString(R.string.pledge_worth_rmb));
                tvDebt.setText(requireContext().getString(R.string.debt_rmb));
                break;
            }
        }
    }
}
