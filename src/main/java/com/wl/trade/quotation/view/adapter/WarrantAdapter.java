/*
 * Binds a warrant row whose price always uses HK formatting and is coloured by the sign of the
 * change percent. The last column shows either the change percent, with "+" added when positive,
 * or the total turnover, depending on showChange.
 */
package com.wl.trade.quotation.view.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.Warrant;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class WarrantAdapter extends BaseListAdapter<Warrant> {

    /**
     * When true, the last column shows the change percent in a sign colour. When false, it shows
     * the turnover in gray_1. setShowChange does not refresh, so the change appears on the next
     * bind.
     */
    private boolean showChange = true;

    public WarrantAdapter() {
        super(R.layout.item_quotation_list, new ArrayList<>());
    }

    /**
     * Adds "+" only for non-empty text with no "-" and a raw value above zero, so ("2.10%", "2.1")
     * gives "+2.10%".
     */
    private String formatChangeText(String originalChangePct, String changeVal) {
        return ((!TextUtils.isEmpty(originalChangePct) && (!originalChangePct.contains("-")))
                && Double.compare(NumberUtils2.toDouble(changeVal), 0d) > 0 ? "+" : "") + originalChangePct;
    }

    @Override
    protected void convert(BaseViewHolder helper, Warrant warrant) {
        String assetId = warrant.getWarrantId();
        String stkName = warrant.getWarrantName();
        String chgPct = NumberFormatUtils.formatPercent(warrant.getWarrantChgPct());
        // Both the percent text and the turnover text are built on every bind, whichever one
        // showChange selects.
        String turnoverValueStr = NumberFormatUtils.formatTurnover(NumberUtils2.toDouble(warrant.getTotalTurnover()), false);
        String price = NumberFormatUtils.formatHkPrice(warrant.getWarrantPrice());
        helper.setText(R.id.tvStockCode, assetId);
        helper.setText(R.id.tvStockName, stkName);
        helper.setText(R.id.tvPrice, price);
        helper.setText(R.id.tvChangePct, showChange ? formatChangeText(chgPct, warrant.getWarrantChgPct()) : turnoverValueStr);
        TextView tvChangePct = helper.getView(R.id.tvChangePct);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        if (showChange) {
            tvChangePct.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(warrant.getWarrantChgPct()), 0d));
        } else {
            // Turnover has no sign to colour by, so it takes the fixed gray_1 colour.
            tvChangePct.setTextColor(ColorUtils.getColor(R.color.gray_1));
        }
        tvPrice.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(warrant.getWarrantChgPct()), 0d));
    }

    public void setShowChange(boolean showChange) {
        this.showChange = showChange;
    }
}
