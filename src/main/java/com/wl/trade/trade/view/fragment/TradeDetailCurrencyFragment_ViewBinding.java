/*
 * Fills the fragment's view fields from its inflated layout, wires thirteen of those views to the
 * fragment's one click handler, and later undoes both. The constructor runs first. It looks up
 * every view by id, checks its type and stores it in the matching field of the fragment. It then
 * gives each clickable view one shared debouncing listener, which forwards the tapped view to
 * onViewClicked. unbind must come after the constructor and only once: it nulls every field that
 * was set, takes each listener back off and drops its own hold on the fragment.
 */
package com.wl.trade.trade.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.westock.common.skin.support.widget.BsCardView;
import com.westock.common.view.NoScrollViewPager;
import com.wl.trade.main.view.widget.FontTextView;
import com.wl.trade.main.view.widget.StateButton;
import com.wl.trade.main.view.widget.StateFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

/**
 * Binds the views of TradeDetailCurrencyFragment and routes its clicks to onViewClicked. The constructor throws if a required view is
 * missing or has the wrong type.
 */
public class TradeDetailCurrencyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. The constructor sets it and unbind clears it; unbind
     * uses a null here to refuse a second call.
     */
    private TradeDetailCurrencyFragment target;

    /** The clicked views, kept so unbind can take their listeners off. */
    private final View[] clickViews = new View[13];

    /**
     * Binds in a fixed order: plain fields first, then the views that also take clicks. Every
     * lookup goes through source, so source must be the root of the fragment's inflated layout.
     * Any id missing from it, or a view of another type, aborts with an exception that names the
     * field; the fragment then keeps only the fields set before the failure.
     */
    public TradeDetailCurrencyFragment_ViewBinding(final TradeDetailCurrencyFragment target, View source) {
        this.target = target;
        // Each lookup finds the id under source and casts the view to the given class. The quoted
        // text names the field in the error raised when the view is absent or of the wrong class.
        target.tvPositionValue = Utils.findRequiredViewAsType(source, R.id.tv_position_value, "field 'tvPositionValue'", FontTextView.class);
        target.tvTradePositionProfit = Utils.findRequiredViewAsType(source, R.id.tv_trade_position_profit, "field 'tvTradePositionProfit'", TextView.class);
        target.tvTradePositionProfitValue = Utils.findRequiredViewAsType(source, R.id.tv_trade_position_profit_value, "field 'tvTradePositionProfitValue'", FontTextView.class);
        target.tvEnableMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_enable_money_value, "field 'tvEnableMoneyValue'", FontTextView.class);
        target.llNetAsset = Utils.findRequiredViewAsType(source, R.id.ll_net_asset, "field 'llNetAsset'", LinearLayout.class);
        target.tvWithdrawValue = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_value, "field 'tvWithdrawValue'", FontTextView.class);
        target.tvFrozenCashValue = Utils.findRequiredViewAsType(source, R.id.tv_frozen_cash_value, "field 'tvFrozenCashValue'", FontTextView.class);
        target.tvPledgeWorthValue = Utils.findRequiredViewAsType(source, R.id.tv_pledge_worth_value, "field 'tvPledgeWorthValue'", FontTextView.class);
        target.tvDebtValue = Utils.findRequiredViewAsType(source, R.id.tv_debt_value, "field 'tvDebtValue'", FontTextView.class);
        target.tvNeedPayCashDepositValue = Utils.findRequiredViewAsType(source, R.id.tv_need_pay_cash_deposit_value, "field 'tvNeedPayCashDepositValue'", FontTextView.class);
        target.tvTradeEntrance = Utils.findRequiredViewAsType(source, R.id.tv_trade_entrance, "field 'tvTradeEntrance'", TextView.class);
        target.tvMoreEntrance = Utils.findRequiredViewAsType(source, R.id.tv_more_entrance, "field 'tvMoreEntrance'", TextView.class);
        target.tvStockAd = Utils.findRequiredViewAsType(source, R.id.tv_stock_ad, "field 'tvStockAd'", TextView.class);
        // The one field taken as a plain View, so no type check is made for it and any view with
        // this id is accepted.
        target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
        target.tvPledgeWorth = Utils.findRequiredViewAsType(source, R.id.tv_pledge_worth, "field 'tvPledgeWorth'", TextView.class);
        target.tvDebt = Utils.findRequiredViewAsType(source, R.id.tv_debt, "field 'tvDebt'", TextView.class);
        target.tvPositionLabel = Utils.findRequiredViewAsType(source, R.id.tv_position_label, "field 'tvPositionLabel'", TextView.class);
        target.tvChargeEntrance = Utils.findRequiredViewAsType(source, R.id.tv_charge_entrance, "field 'tvChargeEntrance'", TextView.class);
        target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
        target.tvFrozenCash = Utils.findRequiredViewAsType(source, R.id.tv_frozen_cash, "field 'tvFrozenCash'", TextView.class);
        target.tvExchangeEntrance = Utils.findRequiredViewAsType(source, R.id.tv_exchange_entrance, "field 'tvExchangeEntrance'", TextView.class);
        target.tvIpoEntrance = Utils.findRequiredViewAsType(source, R.id.tv_ipo_entrance, "field 'tvIpoEntrance'", TextView.class);
        target.llAssetContainer = Utils.findRequiredViewAsType(source, R.id.ll_asset_container, "field 'llAssetContainer'", LinearLayout.class);
        target.bsStockAd = Utils.findRequiredViewAsType(source, R.id.bs_stock_ad, "field 'bsStockAd'", BsCardView.class);
        target.rlPledgeWorth = Utils.findRequiredViewAsType(source, R.id.rl_pledge_worth, "field 'rlPledgeWorth'", RelativeLayout.class);
        target.rlDebtRatio = Utils.findRequiredViewAsType(source, R.id.rl_debt_ratio, "field 'rlDebtRatio'", RelativeLayout.class);
        target.rlTotalSecurity = Utils.findRequiredViewAsType(source, R.id.rl_total_security, "field 'rlTotalSecurity'", RelativeLayout.class);
        target.rlTotalCash = Utils.findRequiredViewAsType(source, R.id.rl_total_cash, "field 'rlTotalCash'", RelativeLayout.class);
        target.tvRiskControlRatio_ = Utils.findRequiredViewAsType(source, R.id.tv_Risk_control_ratio_, "field 'tvRiskControlRatio_'", TextView.class);
        target.tvRiskControlStatus = Utils.findRequiredViewAsType(source, R.id.tv_Risk_control_status, "field 'tvRiskControlStatus'", StateButton.class);
        target.rlNeedPayCashDeposit = Utils.findRequiredViewAsType(source, R.id.rl_need_pay_cash_deposit, "field 'rlNeedPayCashDeposit'", RelativeLayout.class);
        target.btnChangePositionProfit = Utils.findRequiredViewAsType(source, R.id.btn_change_position_profit, "field 'btnChangePositionProfit'", StateButton.class);
        target.clFinancingLimit = Utils.findRequiredViewAsType(source, R.id.cl_financing_limit, "field 'clFinancingLimit'", RelativeLayout.class);
        target.tvPurchasingPower_ = Utils.findRequiredViewAsType(source, R.id.tv_purchasing_power_, "field 'tvPurchasingPower_'", TextView.class);
        target.flFundDetail = Utils.findRequiredViewAsType(source, R.id.fl_fund_detail, "field 'flFundDetail'", FrameLayout.class);
        target.llBusiness = Utils.findRequiredViewAsType(source, R.id.ll_business, "field 'llBusiness'", LinearLayout.class);
        target.tvIpoInTrading = Utils.findRequiredViewAsType(source, R.id.tv_ipo_in_trading, "field 'tvIpoInTrading'", TextView.class);
        target.tvIpoInTrading_ = Utils.findRequiredViewAsType(source, R.id.tv_ipo_in_trading_, "field 'tvIpoInTrading_'", TextView.class);
        target.vpTradeInfo = Utils.findRequiredViewAsType(source, R.id.vp_trade_info, "field 'vpTradeInfo'", NoScrollViewPager.class);
        target.tlTradeInfo = Utils.findRequiredViewAsType(source, R.id.tl_trade_info, "field 'tlTradeInfo'", SlidingTabLayout.class);

        // One listener instance serves all thirteen views, and onViewClicked tells them apart by
        // the view it is handed. Because it debounces, a tap that comes before it has re-enabled
        // itself after the previous one is dropped, so a quick double tap runs the handler once.
        // The listener captures target, which is why unbind detaches it from every view.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        View view;
        // A view that is both a field and a click source is looked up once. The same View is cast
        // for the field, remembered in clickViews for unbind, and then given the listener. The id
        // and text passed to castView serve the error message if the type does not match.
        view = Utils.findRequiredView(source, R.id.fl_trade_entrance, "field 'flTradeEntrance' and method 'onViewClicked'");
        target.flTradeEntrance = Utils.castView(view, R.id.fl_trade_entrance, "field 'flTradeEntrance'", StateFrameLayout.class);
        // Slots 0 to 12 are filled in this order and the array holds exactly 13. unbind touches
        // every slot, so a new clickable view needs both a larger array and the next index.
        clickViews[0] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.fl_more_entrance, "field 'flMoreEntrance' and method 'onViewClicked'");
        target.flMoreEntrance = Utils.castView(view, R.id.fl_more_entrance, "field 'flMoreEntrance'", StateFrameLayout.class);
        clickViews[1] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.fl_charge_entrance, "field 'flChargeEntrance' and method 'onViewClicked'");
        target.flChargeEntrance = Utils.castView(view, R.id.fl_charge_entrance, "field 'flChargeEntrance'", StateFrameLayout.class);
        clickViews[2] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.fl_ipo_entrance, "field 'flIpoEntrance' and method 'onViewClicked'");
        target.flIpoEntrance = Utils.castView(view, R.id.fl_ipo_entrance, "field 'flIpoEntrance'", StateFrameLayout.class);
        clickViews[3] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.tv_enable_money, "field 'tvEnableMoney' and method 'onViewClicked'");
        target.tvEnableMoney = Utils.castView(view, R.id.tv_enable_money, "field 'tvEnableMoney'", TextView.class);
        clickViews[4] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.fl_exchange_entrance, "field 'flExchangeEntrance' and method 'onViewClicked'");
        target.flExchangeEntrance = Utils.castView(view, R.id.fl_exchange_entrance, "field 'flExchangeEntrance'", StateFrameLayout.class);
        clickViews[5] = view;
        view.setOnClickListener(listener);
        // This card view takes clicks, unlike bsStockAd above, which is bound without a listener.
        view = Utils.findRequiredView(source, R.id.bs_ipo_in_trading, "field 'bsIpoInTrading' and method 'onViewClicked'");
        target.bsIpoInTrading = Utils.castView(view, R.id.bs_ipo_in_trading, "field 'bsIpoInTrading'", BsCardView.class);
        clickViews[6] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.iv_pledge_worth_help, "field 'ivEnableMoneyHelp' and method 'onViewClicked'");
        target.ivEnableMoneyHelp = Utils.castView(view, R.id.iv_pledge_worth_help, "field 'ivEnableMoneyHelp'", ImageView.class);
        clickViews[7] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.btn_need_pay_cash_deposit_label, "field 'btnNeedPayCashDepositLabel' and method 'onViewClicked'");
        target.btnNeedPayCashDepositLabel = Utils.castView(view, R.id.btn_need_pay_cash_deposit_label, "field 'btnNeedPayCashDepositLabel'", StateButton.class);
        clickViews[8] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.ivInterestRateHelp, "field 'ivNeedPayCashDepositHelp' and method 'onViewClicked'");
        target.ivNeedPayCashDepositHelp = Utils.castView(view, R.id.ivInterestRateHelp, "field 'ivNeedPayCashDepositHelp'", ImageView.class);
        clickViews[9] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.tv_need_pay_cash_deposit_label, "field 'tvNeedPayCashDepositLabel' and method 'onViewClicked'");
        target.tvNeedPayCashDepositLabel = Utils.castView(view, R.id.tv_need_pay_cash_deposit_label, "field 'tvNeedPayCashDepositLabel'", TextView.class);
        clickViews[10] = view;
        view.setOnClickListener(listener);
        // These last two views only receive clicks and are stored in no fragment field; they are
        // reached only through clickViews and through the view passed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_financing, "method 'onViewClicked'");
        clickViews[11] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.rl_purchasing_power, "method 'onViewClicked'");
        clickViews[12] = view;
        view.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        // target is read into a local before the field is cleared, so the nulling below can still
        // reach the fragment.
        TradeDetailCurrencyFragment target = this.target;
        // A second call throws here instead of running again, because the first call already
        // nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set is nulled, both the plain ones and the click-bound ones,
        // so after unbind the fragment holds no references to the views of its layout.
        target.tvPositionValue = null;
        target.tvTradePositionProfit = null;
        target.tvTradePositionProfitValue = null;
        target.tvEnableMoney = null;
        target.tvEnableMoneyValue = null;
        target.llNetAsset = null;
        target.tvWithdrawValue = null;
        target.tvFrozenCashValue = null;
        target.tvPledgeWorthValue = null;
        target.tvDebtValue = null;
        target.tvNeedPayCashDepositValue = null;
        target.tvTradeEntrance = null;
        target.tvMoreEntrance = null;
        target.tvStockAd = null;
        target.v2 = null;
        target.tvPledgeWorth = null;
        target.tvDebt = null;
        target.tvNeedPayCashDepositLabel = null;
        target.tvPositionLabel = null;
        target.tvChargeEntrance = null;
        target.tvWithdraw = null;
        target.tvFrozenCash = null;
        target.tvExchangeEntrance = null;
        target.tvIpoEntrance = null;
        target.llAssetContainer = null;
        target.bsStockAd = null;
        target.rlPledgeWorth = null;
        target.rlDebtRatio = null;
        target.rlTotalSecurity = null;
        target.rlTotalCash = null;
        target.tvRiskControlRatio_ = null;
        target.tvRiskControlStatus = null;
        target.rlNeedPayCashDeposit = null;
        target.btnChangePositionProfit = null;
        target.btnNeedPayCashDepositLabel = null;
        target.clFinancingLimit = null;
        target.tvPurchasingPower_ = null;
        target.flTradeEntrance = null;
        target.flMoreEntrance = null;
        target.flChargeEntrance = null;
        target.flExchangeEntrance = null;
        target.flIpoEntrance = null;
        target.ivEnableMoneyHelp = null;
        target.bsIpoInTrading = null;
        target.flFundDetail = null;
        target.llBusiness = null;
        target.tvIpoInTrading = null;
        target.tvIpoInTrading_ = null;
        target.ivNeedPayCashDepositHelp = null;
        target.vpTradeInfo = null;
        target.tlTradeInfo = null;

        // Each click view loses the listener, which holds the fragment, and its slot is emptied.
        // The loop dereferences every slot, so the constructor must have filled all 13.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
