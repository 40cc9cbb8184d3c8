/*
 * Connects the seven labels declared by the abstract statistics base to their views by id, and
 * clears them on unbind.
 */
package com.wl.trade.trade.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class TradeTodayStatisticNotLazyFragment_ViewBinding implements Unbinder {
    /**
     * Typed as the abstract base, so one binding serves any subclass instance passed in.
     */
    private TradeTodayStatisticNotLazyFragment target;

    /**
     * Every label is required: a missing id, or a view that isn't a TextView, throws here.
     */
    public TradeTodayStatisticNotLazyFragment_ViewBinding(TradeTodayStatisticNotLazyFragment target,
                                                          View source) {
        this.target = target;

        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvPanCash = Utils.findRequiredViewAsType(source, R.id.tv_pan_cash, "field 'tvPanCash'", TextView.class);
        target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'tvMarketValue'",
                TextView.class);
        target.tvTodayTurnover = Utils.findRequiredViewAsType(source, R.id.tv_today_turnover, "field 'tvTodayTurnover'",
                TextView.class);
        target.tvTodayTurnoverAll = Utils.findRequiredViewAsType(source, R.id.tv_today_turnover_all,
                "field 'tvTodayTurnoverAll'", TextView.class);
        // The message string is split across lines but still reads as the plain field name.
        target.tvTodayTotalPl = Utils.findRequiredViewAsType(source, R.id.tv_today_total_pl, "field " +
                "'tvTodayTotalPl'", TextView.class);
        target.tvTodayRatioPl = Utils.findRequiredViewAsType(source, R.id.tv_today_ratio_pl, "field " +
                "'tvTodayRatioPl'", TextView.class);
    }

    @Override
    public void unbind() {
        TradeTodayStatisticNotLazyFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fields are null, so subclass code must not use them until the next bind.
        target.tvDate = null;
        target.tvPanCash = null;
        target.tvMarketValue = null;
        target.tvTodayTurnover = null;
        target.tvTodayTurnoverAll = null;
        target.tvTodayTotalPl = null;
        target.tvTodayRatioPl = null;
    }
}
