/*
 * Draws one text row per currency from the latest asset sum list, plus a toggle that flips a
 * stored hide-amount preference. Both setAssetSumList and the toggle redraw through showTotals,
 * which reads the preference on every call, so the rows always match the stored setting.
 * showTotals does nothing until initLayout has found the container; initLayout then draws whatever
 * list was set before.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.callback.ValueCallback;
import com.wl.trade.main.BaseFragment;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.mine.model.bean.MineAssetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The top of the trade assets page for an account that may trade: the market value in each
 * currency, and the eye that hides the amounts (the "hide_moeny" preference the page's overlays
 * follow). The value callback hears each change of the hide setting (code 0, the new setting).
 */
public class TradedTotalAssetsFragment extends BaseFragment {

    private static final String KEY_HIDE_MONEY = "hide_moeny";

    private ValueCallback valueCallback;
    private List<MineAssetResult.AssetSumListBean> assetSumList = new ArrayList<>();
    private LinearLayout totals;
    private TextView tvHide;

    public static TradedTotalAssetsFragment newInstance() {
        return new TradedTotalAssetsFragment();
    }

    public void setValueCallback(ValueCallback valueCallback) {
        this.valueCallback = valueCallback;
    }

    /** The market value of each currency; shown at once when the view exists. */
    public void setAssetSumList(List<MineAssetResult.AssetSumListBean> assetSumList) {
        // Null becomes an empty list, so the drawing loop never meets null.
        this.assetSumList = assetSumList != null ? assetSumList : new ArrayList<MineAssetResult.AssetSumListBean>();
        showTotals();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_trade_traded_total_assets;
    }

    @Override
    public void initLayout(View view) {
        super.initLayout(view);
        totals = view.findViewById(R.id.ll_traded_total_assets);
        tvHide = view.findViewById(R.id.tv_traded_total_assets_hide);
        tvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hide = !PreferenceUtils.getBoolean(KEY_HIDE_MONEY, false);
                // Stored before redrawing, because showTotals reads the setting back from
                // preferences.
                PreferenceUtils.putBoolean(KEY_HIDE_MONEY, hide);
                showTotals();
                if (valueCallback != null) {
                    // Code 0 with the new setting, which is true when amounts are now hidden.
                    valueCallback.onValue(0, hide);
                }
            }
        });
        showTotals();
    }

    private void showTotals() {
        if (totals == null) {
            return;
        }
        boolean hide = PreferenceUtils.getBoolean(KEY_HIDE_MONEY, false);
        tvHide.setText(hide ? R.string.trade_traded_total_show : R.string.trade_traded_total_hide);
        // Rows are rebuilt on every call, so repeated calls do not stack duplicate rows.
        totals.removeAllViews();
        for (MineAssetResult.AssetSumListBean bean : assetSumList) {
            if (bean == null) {
                continue;
            }
            TextView row = new TextView(getContext());
            // In hidden mode the currency name stays, and only the amount is swapped for a
            // placeholder string.
            String amount = hide ? getString(R.string.trade_traded_total_hidden)
                    : NumberFormatUtils.formatMoney(bean.getMarketValue());
            row.setText(getString(R.string.trade_traded_total_row,
                    CurrencyUtils.getCurrencyName(bean.getMoneyType()), amount));
            totals.addView(row);
        }
    }
}
