/*
 * Fills the fragment's nine bound view fields from the inflated layout, looking each up by id in
 * the constructor and casting where a concrete type is needed, and clears them all in unbind.
 * ButterKnife.bind in the fragment's initLayout produces this binding, and onDestroyView calls
 * unbind on it.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.main.view.widget.ExpandableHeader;

public class QuotationHKFragment_ViewBinding implements Unbinder {
    private QuotationHKFragment target;

    public QuotationHKFragment_ViewBinding(QuotationHKFragment target, View source) {
        this.target = target;

        // A missing id fails at once with the quoted field name, so the layout must contain all
        // nine views.
        target.divider = Utils.findRequiredView(source, R.id.v_divider, "field 'divider'");
        target.newStockCalendarHead = Utils.findRequiredViewAsType(source, R.id.new_calendar_head, "field 'newStockCalendarHead'", LinearLayout.class);
        target.tvTipMessage = Utils.findRequiredViewAsType(source, R.id.tv_tip_message, "field 'tvTipMessage'", TextView.class);
        target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rvIndex, "field 'rvIndex'", RecyclerView.class);
        target.newCalendarTitle = Utils.findRequiredViewAsType(source, R.id.new_calendar_title, "field 'newCalendarTitle'", ExpandableHeader.class);
        target.ehConceptIndustry = Utils.findRequiredViewAsType(source, R.id.ehConceptIndustry, "field 'ehConceptIndustry'", ExpandableHeader.class);
        target.rvConceptIndustry = Utils.findRequiredViewAsType(source, R.id.rvConceptIndustry, "field 'rvConceptIndustry'", RecyclerView.class);
        target.rvNewCalendar = Utils.findRequiredViewAsType(source, R.id.rv_new_calendar, "field 'rvNewCalendar'", RecyclerView.class);
        target.rvMarketOther = Utils.findRequiredViewAsType(source, R.id.rvMarketOther, "field 'rvMarketOther'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Taking target and then nulling it makes a second unbind throw IllegalStateException
        // instead of clearing fields twice.
        QuotationHKFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.divider = null;
        target.newStockCalendarHead = null;
        target.tvTipMessage = null;
        target.rvIndex = null;
        target.newCalendarTitle = null;
        target.ehConceptIndustry = null;
        target.rvConceptIndustry = null;
        target.rvNewCalendar = null;
        target.rvMarketOther = null;
    }
}
