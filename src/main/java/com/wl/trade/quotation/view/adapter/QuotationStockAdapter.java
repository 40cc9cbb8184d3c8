/*
 * Binds a stock row whose market is decided per item: US asset ids use formatPrice, and all others
 * use formatHkPrice. Any status other than "0" appends that status's text to the asset id before
 * the code is formatted and the icon is chosen. The change percent gains a "+" when positive, and
 * the price and percent are both coloured by its sign.
 */
package com.wl.trade.quotation.view.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.StkBean;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.StockStatusUtils;
import com.wl.trade.main.util.StockTypeUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.StockCodeFormatter;

import java.util.ArrayList;

public class QuotationStockAdapter extends BaseListAdapter<StkBean> {

    public QuotationStockAdapter() {
        super(R.layout.item_quotation_list, new ArrayList<>());
    }

    /**
     * Adds "+" only when the formatted text is non-empty, has no "-", and the raw value parses
     * above zero. For example, ("1.50%", "1.5") gives "+1.50%", ("0.00%", "0") stays "0.00%", and
     * negative text is returned unchanged.
     */
    private String formatChangeText(String originalChangePct, String changeVal) {
        return ((!TextUtils.isEmpty(originalChangePct) && (!originalChangePct.contains("-")))
                && Double.compare(NumberUtils2.toDouble(changeVal), 0d) > 0 ? "+" : "") + originalChangePct;
    }

    @Override
    protected void convert(BaseViewHolder helper, StkBean stkBean) {
        String assetId = stkBean.getAssetId();
        String stkName = stkBean.getStkName();
        String chgPct = stkBean.getChangePct();
        String price = StockTypeUtils.isUsStock(stkBean.getAssetId()) ? NumberFormatUtils.formatPrice(stkBean.getPrice()) : NumberFormatUtils.formatHkPrice(stkBean.getPrice());
        // A null status becomes "", which is not "0", so its status text is appended as well.
        String status = NumberUtils2.nullToEmpty(stkBean.getStatus());
        String statusText = StockStatusUtils.getStatusText(status);
        if (!"0".equals(status)) {
            assetId += statusText;
        }
        TextView tvStockCode = helper.getView(R.id.tvStockCode);
        helper.setText(R.id.tvStockCode, StockCodeFormatter.formatCode(assetId));
        helper.setText(R.id.tvStockName, stkName);
        helper.setText(R.id.tvPrice, price);
        helper.setText(R.id.tvChangePct, formatChangeText(NumberFormatUtils.formatPercent(chgPct), chgPct));
        helper.setTextColor(R.id.tvPrice, ColorUtils.getChangeColor(NumberUtils2.toDouble(chgPct), 0d));
        helper.setTextColor(R.id.tvChangePct, ColorUtils.getChangeColor(NumberUtils2.toDouble(chgPct), 0d));
        // The icon lookup uses assetId after any status text has been appended.
        tvStockCode.setCompoundDrawablesWithIntrinsicBounds(StockCodeFormatter.getMarketIcon(assetId), 0, 0, 0);
    }
}
