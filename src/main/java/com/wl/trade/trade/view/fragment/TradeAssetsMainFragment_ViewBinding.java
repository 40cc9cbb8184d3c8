/*
 * Wires TradeAssetsMainFragment's views: the constructor looks up each view in source and assigns
 * it to the fragment's field, then gives fifteen clickable views one shared debounced listener
 * that passes the clicked view on. Four of the clickable views are also fields, looked up once and
 * cast. unbind reverses both steps, nulling every field and taking each listener off, and may run
 * only once.
 */
package com.wl.trade.trade.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.main.view.widget.FontTextView;

/**
 * Binds the views of TradeAssetsMainFragment and routes the clicks of its entries to
 * onViewClicked. The constructor throws if a required view is missing or has the wrong type.
 */
public class TradeAssetsMainFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a repeated unbind is detected.
     */
    private TradeAssetsMainFragment target;

    /** The clicked views, kept so unbind can take their listeners off. */
    private final View[] clickViews = new View[15];

    public TradeAssetsMainFragment_ViewBinding(final TradeAssetsMainFragment target, View source) {
        this.target = target;

        // Field bindings come first; the quoted description becomes part of the error message when
        // the lookup fails.
        target.tvIncrease = Utils.findRequiredViewAsType(source, R.id.trade_main_stock_increase, "field 'tvIncrease'", TextView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.trade_main_stock_percent, "field 'tvPercent'", TextView.class);
        target.stockValueTv = Utils.findRequiredViewAsType(source, R.id.trade_main_stock_value_tv, "field 'stockValueTv'", FontTextView.class);
        target.allEntrustAssetTv = Utils.findRequiredViewAsType(source, R.id.trade_all_entrust_value_tv, "field 'allEntrustAssetTv'", FontTextView.class);
        target.cashValueTv = Utils.findRequiredViewAsType(source, R.id.trade_main_cash_value_tv, "field 'cashValueTv'", FontTextView.class);
        target.tvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'tvCash'", TextView.class);
        target.tvFrozenCash = Utils.findRequiredViewAsType(source, R.id.tv_frozen_cash, "field 'tvFrozenCash'", TextView.class);
        target.tv_NetAssetsTitle = Utils.findRequiredViewAsType(source, R.id.tv_NetAssetsTitle, "field 'tv_NetAssetsTitle'", TextView.class);
        target.totalAssets = Utils.findRequiredViewAsType(source, R.id.trade_main_assets_total_assets, "field 'totalAssets'", FontTextView.class);
        target.ipoPriceTv = Utils.findRequiredViewAsType(source, R.id.trade_main_ipo_value_tv, "field 'ipoPriceTv'", FontTextView.class);
        target.mTVMoneyChangeValue = Utils.findRequiredViewAsType(source, R.id.trade_main_assets_money_change_value, "field 'mTVMoneyChangeValue'", TextView.class);
        target.allEntrustContentLl = Utils.findRequiredViewAsType(source, R.id.trade_all_entrust_content_ll, "field 'allEntrustContentLl'", Group.class);
        target.rvEntrust = Utils.findRequiredViewAsType(source, R.id.trade_all_entrust_content_rv, "field 'rvEntrust'", RecyclerView.class);
        target.allEntrustArrow = Utils.findRequiredViewAsType(source, R.id.trade_all_entrust_arrow, "field 'allEntrustArrow'", ImageView.class);

        // One listener for all targets; the debouncing base class drops a click that follows
        // another too closely, and doClick hands the view over so onViewClicked can tell targets
        // apart by id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        View view;
        // Click-only views are found and listened to but not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.trade_main_stock_rl, "method 'onViewClicked'");
        clickViews[0] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_main_cash_rl, "method 'onViewClicked'");
        clickViews[1] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_main_ipo_rl, "method 'onViewClicked'");
        clickViews[2] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_main_service_sfl, "method 'onViewClicked'");
        clickViews[3] = view;
        view.setOnClickListener(listener);
        // A view that is both a field and a click target is found once and then cast to the
        // field's type.
        view = Utils.findRequiredView(source, R.id.trade_main_restriction_tip_tv, "field 'restrictionTipTv' and method 'onViewClicked'");
        target.restrictionTipTv = Utils.castView(view, R.id.trade_main_restriction_tip_tv, "field 'restrictionTipTv'", TextView.class);
        clickViews[4] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_main_ca_tip_fl, "field 'tradeMainCaTipFl' and method 'onViewClicked'");
        target.tradeMainCaTipFl = Utils.castView(view, R.id.trade_main_ca_tip_fl, "field 'tradeMainCaTipFl'", FrameLayout.class);
        clickViews[5] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_main_pay_sfl, "method 'onViewClicked'");
        clickViews[6] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_main_assets_money_change, "field 'mBtnMoneyChange' and method 'onViewClicked'");
        target.mBtnMoneyChange = Utils.castView(view, R.id.trade_main_assets_money_change, "field 'mBtnMoneyChange'", LinearLayout.class);
        clickViews[7] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_all_entrust_module_root, "method 'onViewClicked'");
        clickViews[8] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_all_entrust_strategy_history_tv, "method 'onViewClicked'");
        clickViews[9] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.trade_main_self_manage_root, "method 'onViewClicked'");
        clickViews[10] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.my_subscription_ll, "method 'onViewClicked'");
        clickViews[11] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.ll_asset_change, "method 'onViewClicked'");
        clickViews[12] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.ll_total_income, "method 'onViewClicked'");
        clickViews[13] = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.tv_wainOpenAccount, "field 'tvWainOpenAccount' and method 'onViewClicked'");
        target.tvWainOpenAccount = Utils.castView(view, R.id.tv_wainOpenAccount, "field 'tvWainOpenAccount'", TextView.class);
        clickViews[14] = view;
        view.setOnClickListener(listener);
    }

    @Override
    public void unbind() {
        // Read into a local and cleared at once, so the rest of unbind works on the local and any
        // later call fails at the check.
        TradeAssetsMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled so the fragment keeps no references to these views after unbinding.
        target.tvIncrease = null;
        target.tvPercent = null;
        target.stockValueTv = null;
        target.allEntrustAssetTv = null;
        target.cashValueTv = null;
        target.tvCash = null;
        target.tvFrozenCash = null;
        target.tv_NetAssetsTitle = null;
        target.totalAssets = null;
        target.ipoPriceTv = null;
        target.mBtnMoneyChange = null;
        target.mTVMoneyChangeValue = null;
        target.restrictionTipTv = null;
        target.allEntrustContentLl = null;
        target.rvEntrust = null;
        target.allEntrustArrow = null;
        target.tradeMainCaTipFl = null;
        target.tvWainOpenAccount = null;

        // Each slot was filled in the constructor; taking the listeners off stops late clicks from
        // reaching a fragment whose fields are now null.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
