/*
 * Binds each position-revenue row with the unit net asset value, the signed change percentage
 * coloured by its direction, the NAV date, and today's profit coloured by its own sign.
 */
package com.wl.trade.financial.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.financial.model.bean.PositionRevenue;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;

public class PositionRevenueAdapter extends BaseListAdapter<PositionRevenue.DataBean> {

    public PositionRevenueAdapter() {
        super(R.layout.item_position_revenue, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PositionRevenue.DataBean item) {
        // currentUnitNav is turned into a string first because formatAmount is called here with a
        // String.
        helper.setText(R.id.tv_nav, NumberFormatUtils.formatAmount(String.valueOf(item.currentUnitNav)));
        // The text is the signed number followed by the separate suffix from percentSuffix.
        // changePct goes to formatWithSign as a string but to percentSuffix as is.
        helper.setText(R.id.tv_change_pct, NumberFormatUtils.formatWithSign(String.valueOf(item.changePct))
                + NumberFormatUtils.percentSuffix(item.changePct));
        helper.setTextColor(R.id.tv_change_pct, ColorUtils.getChangeColor(NumberUtils2.toDouble(item.changePct)));
        helper.setText(R.id.tv_nav_date, item.currentNavDate);
        helper.setText(R.id.tv_today_profit, NumberFormatUtils.formatProfit(item.profit, true));
        // The profit colour is taken from the raw profit, the same value that was formatted just
        // above.
        helper.setTextColor(R.id.tv_today_profit, ProfitColorUtils.getProfitColor(item.profit));
    }
}
