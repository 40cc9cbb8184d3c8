/*
 * Shows the user's trade account assets for the selected currency: net and total assets, today's
 * profit and ratio, cash, frozen cash, stock value, IPO deposit, and a list of entrusted strategy
 * products. onLoadData, run again on every onFragmentVisible, asks the presenter to load or
 * refresh the fund account, asset info, trade restriction, entrust data and HK permission. The
 * results come back through the overridden AccountView callbacks, which keep only the entry whose
 * currency matches the given money type and fill the views. EventBus events from order and trade
 * screens each trigger a forced asset refresh. Login and logout events clear the presenter's
 * account cache.
 */
package com.wl.trade.trade.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.ipo.model.bean.TradingIpoBean;
import com.wl.trade.ipo.view.activity.IpoHistoryActivity;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.bean.ClientTradeRestrictionBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.event.QuoteHolder;
import com.wl.trade.main.event.SizeHolder;
import com.wl.trade.main.help.WebPageLauncher;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.LogoutHelper;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.main.util.UserSessionUtils;
import com.wl.trade.main.view.widget.CurrencyPopupHelper;
import com.wl.trade.main.view.widget.FontTextView;
import com.wl.trade.main.view.widget.slid.CurrencyDialog;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.mine.view.activity.AssetChartsActivity;
import com.wl.trade.mine.view.activity.MineAssetActivity;
import com.wl.trade.power.misc.PowerConstants;
import com.wl.trade.power.view.activity.CustomerAuthActivity;
import com.wl.trade.refresh.event.TradeRefreshEvent;
import com.wl.trade.n.order.ClickItem;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.n.order.OrderDraft;
import com.wl.trade.n.order.OrderParams;
import com.wl.trade.n.order.TradeMarker;
import com.wl.trade.n.view.AccountView;
import com.wl.trade.adapter.IpoInfoAdapter;
import com.wl.trade.trade.model.bean.AccountInfoBean;
import com.wl.trade.trade.model.bean.CurrencyPopupBean;
import com.wl.trade.trade.net.asset.AssetManager;
import com.wl.trade.trade.presenter.StockTradePresenter;
import com.wl.trade.trade.view.activity.EntrustIpoHistoryStrategyActivity;
import com.wl.trade.trade.view.activity.EntrustIpoStrategyActivity;
import com.wl.trade.trade.view.activity.MyCashActivity;
import com.wl.trade.trade.view.activity.MyStockActivity;
import com.wl.trade.trade.view.activity.TradeHistoryProfitActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资产显示.
 */
public class TradeAssetsMainFragment extends BaseFragment<StockTradePresenter> implements AccountView, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.trade_main_stock_increase)
    TextView tvIncrease;
    @BindView(R.id.trade_main_stock_percent)
    TextView tvPercent;
    @BindView(R.id.trade_main_stock_value_tv)
    FontTextView stockValueTv;
    @BindView(R.id.trade_all_entrust_value_tv)
    FontTextView allEntrustAssetTv;
    @BindView(R.id.trade_main_cash_value_tv)
    FontTextView cashValueTv;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.tv_frozen_cash)
    TextView tvFrozenCash;
    @BindView(R.id.tv_NetAssetsTitle)
    TextView tv_NetAssetsTitle;
    @BindView(R.id.trade_main_assets_total_assets)
    FontTextView totalAssets;
    @BindView(R.id.trade_main_ipo_value_tv)
    FontTextView ipoPriceTv;
    @BindView(R.id.trade_main_assets_money_change)
    LinearLayout mBtnMoneyChange;
    @BindView(R.id.trade_main_assets_money_change_value)
    TextView mTVMoneyChangeValue;
    @BindView(R.id.trade_main_restriction_tip_tv)
    TextView restrictionTipTv;
    /**
     * A ConstraintLayout Group, so changing its visibility shows or hides every view it references
     * as one unit.
     */
    @BindView(R.id.trade_all_entrust_content_ll)
    Group allEntrustContentLl;
    @BindView(R.id.trade_all_entrust_content_rv)
    RecyclerView rvEntrust;
    @BindView(R.id.trade_all_entrust_arrow)
    ImageView allEntrustArrow;
    @BindView(R.id.trade_main_ca_tip_fl)
    FrameLayout tradeMainCaTipFl;

    /**
     * Visible only when the money type or position is 2, the account status or check result is 0,
     * and presenter.accountFlag parses to 1; both showCurrencyPicker and onHkPowerSuccess apply
     * this rule.
     */
    @BindView(R.id.tv_wainOpenAccount)
    TextView tvWainOpenAccount;

    /**
     * Created in initEntrustList; its rows are replaced by onAccountInfoSuccess with the info list
     * of the matching currency.
     */
    private IpoInfoAdapter entrustAdapter;

    /**
     * Kept so that onAccountInfoSuccess can attach the same empty layout again when data is null.
     */
    private View emptyView;

    private Unbinder unbinder;

    /**
     * Starts false: a click while it is false hides the group and shows the drop-down arrow, then
     * the flag flips to true. So true means the list is currently collapsed.
     */
    private boolean allEntrustExpanded = false;

    /**
     * Set by checkPublicCouponTip and handed to the presenter through setPublicCoupon.
     */
    private boolean publicCouponFlag = false;


    /**
     * 子类必须实现，给base 提供当前选中页面
     */
    @Override
    public boolean getIsViewPagerFragmentVisible() {
        // Lets the base class know whether this page is the one selected in its view pager.
        return isViewPagerVisible();
    }

    @Override
    public boolean getIsVisible() {
       return isVisible();
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        // Binding must come first, because setState and initEntrustList below use the bound views.
        unbinder = ButterKnife.bind(this, view);
        // The page stays in the loading state until the base class receives data.
        setState(IStateView.ViewState.LOADING);
        initEmptyState();
        initEntrustList();

        // Needs this.presenter to exist already, because checkPublicCouponTip calls
        // setPublicCoupon on it without a null check.
        checkPublicCouponTip();
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        if (this.presenter != null) {
            // Trade type 0 is set before any load, so every request below uses it.
            this.presenter.setTradeType(0);
            // A cached fund account that has a cash account is reused and only its assets are
            // refreshed without forcing. Otherwise the fund account is fetched first.
            if (AssetManager.getInstance().getFundAccount() != null && AssetManager.getInstance().getFundAccount().getCash_account() != null) {
                this.presenter.setFundAccount(AssetManager.getInstance().getFundAccount());
                this.presenter.refreshAssets(getContext(), false);
            } else {
                this.presenter.loadFundAccount(getContext());
            }
            // These loads run whether or not the account was cached. Each result comes back
            // through its own callback: onAssetInfoData, onTradRestrictionBeanData,
            // onAccountInfoSuccess and onHkPowerSuccess.
            this.presenter.loadAssetInfo(getContext(), false);
            this.presenter.loadTradeRestriction(getContext());
            this.presenter.loadEntrust();

            this.presenter.checkHkPower(getContext());
        }
    }

    private void initEmptyState() {
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_assets_main_layout;
    }

    @Override
    public int getRootViewBackgroundColorResId() {
        return R.color.ui_bg_window;
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Leaving the page drops the presenter's cached account, so the next onLoadData call
        // cannot take the cached branch unless AssetManager still holds an account.
        this.presenter.clearAccountCache();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Every time the page becomes visible it reloads all its data and then the money info.
        onLoadData();

        this.presenter.loadMoneyInfo(getActivity());
    }

    @OnClick({R.id.trade_main_stock_rl, R.id.trade_main_cash_rl, R.id.trade_main_ipo_rl, R.id.trade_main_service_sfl, R.id.trade_main_restriction_tip_tv,
            R.id.trade_main_ca_tip_fl, R.id.trade_main_pay_sfl, R.id.trade_main_assets_money_change, R.id.trade_all_entrust_module_root, R.id.trade_all_entrust_strategy_history_tv, R.id.trade_main_self_manage_root,
            R.id.my_subscription_ll, R.id.ll_asset_change,
            R.id.ll_total_income, R.id.tv_wainOpenAccount})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_asset_change:
                // Each login-gated target opens only from onSuccess, so a user who fails to log in
                // stays on this page.
                TradeLoginManager.create(getActivity()).checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        AssetChartsActivity.startActivity(getActivity());
                    }
                });
                break;
            case R.id.tv_wainOpenAccount:
                TradeLoginManager.create(getActivity()).checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        CustomerAuthActivity.startActivity(getActivity());
                    }
                });
                break;

            case R.id.ll_total_income:
                TradeLoginManager.create(getContext()).checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        TradeHistoryProfitActivity.Companion.start(getContext(), 0, 1);
                    }
                });
                break;
            case R.id.trade_main_stock_rl:
                SizeHolder sizeHolder ;
                // Trade mode "1" selects SizeHolder(1) and any other value selects SizeHolder(0).
                // The holder is posted sticky, so MyStockActivity can still receive it after it
                // starts and registers.
                String markerType = presenter.getTradeMode();
                if (markerType.equals("1")) {
                    sizeHolder = new SizeHolder(1);
                } else {
                    sizeHolder = new SizeHolder(0);

                }
                EventBus.getDefault().postSticky(sizeHolder);
                getActivity().startActivity(new Intent(getActivity(), MyStockActivity.class));
                break;
            case R.id.trade_main_cash_rl:
                getActivity().startActivity(new Intent(getActivity(), MyCashActivity.class));
                break;
            case R.id.trade_main_self_manage_root:
                MineAssetActivity.start(getContext());
                break;
            case R.id.my_subscription_ll:
                IpoHistoryActivity.startActivity(getActivity());
                break;
            case R.id.trade_main_assets_money_change:
                //币种切换
                showCurrencyPicker();
                break;
            case R.id.trade_main_ipo_rl:
                //认购登记
                IpoHistoryActivity.startActivity(getActivity());
                break;
            // The restriction tip and the pay entry open the same save-money page.
            case R.id.trade_main_restriction_tip_tv:
                WebPageLauncher.openSaveMoney(getContext());
                break;
            case R.id.trade_main_pay_sfl:
                WebPageLauncher.openSaveMoney(getContext());
                break;
            case R.id.trade_main_ca_tip_fl:
                WebPageLauncher.openCertification(getContext());
                break;
            case R.id.trade_main_service_sfl:
                WebPageLauncher.openCustomerService(getActivity(), false);
                break;
            case R.id.trade_all_entrust_module_root:
                // The visible state is decided by the flag's value before the toggle at the end of
                // this case.
                if (allEntrustExpanded) {
                    allEntrustContentLl.setVisibility(View.VISIBLE);
                    allEntrustArrow.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_right_blue_arrow));
                } else {
                    allEntrustContentLl.setVisibility(View.GONE);
                    allEntrustArrow.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_drop_down_blue_arrow));
                }
                allEntrustExpanded = !allEntrustExpanded;
                break;
            case R.id.trade_all_entrust_strategy_history_tv:
                EntrustIpoHistoryStrategyActivity.startActivity(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if the view was destroyed before initLayout ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onTotalAssetsData(String formatNumber) {
    }

    /**
     * 显示币种选择界面
     */
    private void showCurrencyPicker() {
        // The dialog lists the currencies that the presenter builds for this context, and the
        // selection listener is attached after show.
        CurrencyDialog window = new CurrencyDialog(getActivity(), presenter.getCurrencyList(requireContext()));
        window.show();
        window.setCurrencySelectListener(new CurrencyPopupHelper.CurrencySelectListener() {
            @Override
            public void onCurrencySelected(CurrencyPopupBean bean) {
                // Only the label and the presenter's money type change here. The asset views keep
                // their old values until the next load passes the new money type to the data
                // callbacks.
                mTVMoneyChangeValue.setText(bean.moneyName);
                presenter.setMoneyType(bean.moneyType);
                // Integer.valueOf and parseInt throw NumberFormatException if moneyType or
                // accountFlag is not numeric text, and parseInt throws on a null accountFlag.
                if (Integer.valueOf(bean.moneyType) == 2 && presenter.getAccountStatus()==0 && Integer.parseInt(presenter.accountFlag)==1) {
                    tvWainOpenAccount.setVisibility(View.VISIBLE);
                }else {
                    tvWainOpenAccount.setVisibility(View.GONE);
                }
                // The net-assets title is built from a format string that takes the currency name
                // as its one argument.
                tv_NetAssetsTitle.setText(String.format(requireContext().getString(R.string.trade_currency_type_title02), bean.moneyName));
            }
        });
    }

    private void initEntrustList() {
        entrustAdapter = new IpoInfoAdapter();
        rvEntrust.setAdapter(entrustAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rvEntrust.setLayoutManager(llm);
        entrustAdapter.setOnItemClickListener(this);

        //创建空白页面
        emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_ipo_strategy_empty_layout, null);
        entrustAdapter.setEmptyView(emptyView);
    }

    public static TradeAssetsMainFragment newInstance() {
        // Takes no arguments; all data is loaded in onLoadData.
        TradeAssetsMainFragment fragment = new TradeAssetsMainFragment();
        return fragment;
    }

    @Override
    public void onAccountInfo(FundAccountBean fundAccount) {
        onCurrentAccountInfo(fundAccount);
    }

    @Override
    public void onTradRestrictionBeanData(ClientTradeRestrictionBean data) {
        // The tip is shown only when restriction status is 0 and the description is non-empty.
        // Null data or any other status hides it.
        if (data != null && data.getRestrictionStatus() == 0 && !TextUtils.isEmpty(data.getDesc())) {
            //权限限制管理
            restrictionTipTv.setVisibility(View.VISIBLE);
            restrictionTipTv.setText(data.getDesc());
        } else {
            restrictionTipTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTradingIpoBeanData(TradingIpoBean data) {
        if (data != null) {
            // The IPO value shows the formatted deposit total, or the placeholder string when no
            // data arrived.
            ipoPriceTv.setText(NumberFormatUtils.formatMoney(data.getDepositTotal()));
        } else {
            ipoPriceTv.setText(requireContext().getString(R.string.place_holder));
        }
    }

    // 今天是否在 fund_public_coupon_tips 配置的列表中
    private void checkPublicCouponTip() {
        // The resource holds dates separated by ':'. Each one is compared with
        // TradeTimeUtils.getCurrentDate. With three entries where the second matches, the first
        // sets the flag false and the second sets it true and stops the loop.
        String publicHolidayTips = getResources().getString(R.string.fund_public_coupon_tips);
        // An empty resource skips the loop, so the flag keeps its field value, false on a fresh
        // fragment.
        if (!TextUtils.isEmpty(publicHolidayTips)) {
            String[] data = publicHolidayTips.split(":");
            for (String date : data) {
                if (TradeTimeUtils.getCurrentDate().equals(date)) {
                    publicCouponFlag = true;
                    break;
                } else {
                    publicCouponFlag = false;
                }
            }
        }
        this.presenter.setPublicCoupon(publicCouponFlag);
    }

    @Override
    public void onAccountInfoSuccess(AccountInfoBean data, String moneyType) {
        if (data != null) {
            // Each asset's currency is converted by the presenter before it is compared with
            // moneyType. The first match sets the total and the list and then returns. If nothing
            // matches, both views keep their previous content.
            for (AccountInfoBean.AssetsBean bean : data.getAssets()) {
                if (!TextUtils.equals(moneyType, presenter.convertCurrency(bean.getCurrency()))) {
                    continue;
                }
                allEntrustAssetTv.setText(NumberFormatUtils.formatAmount(bean.getTotalNetAssert()));
                entrustAdapter.setNewData(bean.getInfo());
                return;
            }
        } else {
            // With no data the total shows the placeholder and the list is cleared. The empty view
            // is attached again so the empty layout appears.
            allEntrustAssetTv.setText(requireContext().getString(R.string.place_holder));
            entrustAdapter.setNewData(null);
            entrustAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onAssetInfoData(MineAssetResult data, String moneyType) {
        if (data != null) {
            // Only the entry whose money type equals moneyType is shown. The method returns after
            // it, and if no entry matches, every view keeps its old text.
            for (MineAssetResult.AssetListBean bean : data.getAssetList()) {
                if (!TextUtils.equals(moneyType, bean.getMoneyType())) {
                    continue;
                }

                //百分比
                tvPercent.setText(bean.getCurrDayProfitRatio() + "%");
                // RoundingMode.DOWN truncates toward zero at two decimals, so 12.349 shows as
                // 12.34 and -3.456 shows as -3.45.
                BigDecimal money = new BigDecimal(bean.getCurrDayProfit()).setScale(2, RoundingMode.DOWN);
                tvIncrease.setText(money.toPlainString());

                // Text color follows the numeric ratio and amount. Double.valueOf throws
                // NumberFormatException if either value is not numeric text.
                ProfitColorUtils.setProfitColor(tvPercent, Double.valueOf(bean.getCurrDayProfitRatio()), true);
                ProfitColorUtils.setProfitColor(tvIncrease, Double.valueOf(bean.getCurrDayProfit()), true);
                tvCash.setText(NumberFormatUtils.formatMoney(bean.getCash()));
                tvFrozenCash.setText(NumberFormatUtils.formatMoney(bean.getAllFrozenBalance()));

                stockValueTv.setText(NumberFormatUtils.formatMoney(bean.getStockAsset()));

                cashValueTv.setText(NumberFormatUtils.formatMoney(bean.getAllCash()));

                totalAssets.setText(NumberFormatUtils.formatMoney(bean.getNetAsset()));
                return;
            }
        } else {
            // With no data only stock value, cash value, profit and ratio get the placeholder.
            // Total assets, tvCash and tvFrozenCash keep whatever they showed before.
            String placeHolder = requireContext().getString(R.string.place_holder);
            stockValueTv.setText(placeHolder);

            cashValueTv.setText(placeHolder);

            tvIncrease.setText(placeHolder);
            tvPercent.setText(placeHolder);
        }
    }

    /**
     * 获取帐号信息 onaccountinfo
     */
    @Override
    public void onCurrentAccountInfo(FundAccountBean fundAccountBean) {
        // The label posted in ClickItem is the account type name, a space, and the cash account
        // id.
        String position = CurrencyUtils.getAccountTypeName(fundAccountBean.getCash_account_type());
        String accountId = fundAccountBean.getCash_account();
        EventBus.getDefault().post(new ClickItem(position + " " + accountId, null));
        //直接发送event
        OrderParams orderParams = new OrderParams(1101, fundAccountBean, 2);
        // OrderParams is posted sticky, so subscribers that register later still receive the
        // current account.
        EventBus.getDefault().postSticky(orderParams);
    }


    @Override
    public boolean isUserEventBus() {
        return true;
    }

    /**
     * Each of these order and trade events calls refreshAssets with true. TradeRefreshEvent is
     * subscribed sticky, so it is delivered even when it was posted before this fragment
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(OrderDraft event) {
        presenter.refreshAssets(getContext(), true);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TradeRefreshEvent event) {
        presenter.refreshAssets(getContext(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder event) {
        presenter.refreshAssets(getContext(), true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(TradeMarker event) {
        presenter.refreshAssets(getContext(), true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(CountHolder event) {
        presenter.refreshAssets(getContext(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssetChangeEvent(IntPair event) {
        presenter.refreshAssets(getContext(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmDialogStub event) {
        presenter.refreshAssets(getContext(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder event) {
        // A QuoteHolder event only clears the account cache, so the next load fetches the account
        // again unless AssetManager still holds one.
        this.presenter.clearAccountCache();
    }

    @Override
    public void onNotifyLogout(String msg) {
        // The cache is cleared before the logout is handled, and the stored login status is then
        // set to 0.
        this.presenter.clearAccountCache();
        LogoutHelper.handleLogout(getActivity(), msg);
        UserSessionUtils.setLoginStatus(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PowerConstants event) {
        // Each PowerConstants event runs the HK permission check again, and the result arrives in
        // onHkPowerSuccess.
        presenter.checkHkPower(getContext());
    }

    @Override
    public void onHkPowerSuccess(int checkResult,String position) {
        // Integer.valueOf throws NumberFormatException if position is not numeric text.
        if (Integer.valueOf(position) == 2 && checkResult == 0 && Integer.parseInt(presenter.accountFlag) == 1) {
            tvWainOpenAccount.setVisibility(View.VISIBLE);
        }else {
            tvWainOpenAccount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The size check skips clicks on a position the current data no longer has. Each row is
        // cast to InfoBean, and its Chinese name and product id open the strategy detail screen.
        if (entrustAdapter.getData().size() > position) {
            AccountInfoBean.AssetsBean.InfoBean model = (AccountInfoBean.AssetsBean.InfoBean) entrustAdapter.getData().get(position);
            EntrustIpoStrategyActivity.startActivity(getContext(), model.getChName(), model.getProductId());
        }
    }

}
