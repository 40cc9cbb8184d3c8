/*
 * Binds the chart, the all-zero image, the date row and the two picker labels of
 * FiveDayFundFlowFragment to their views. Each picker label's clicks are routed to the fragment's
 * onClick, and unbind detaches all of it. It holds the two clickable views itself so their
 * listeners can be removed later.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.wl.trade.R;

public class FiveDayFundFlowFragment_ViewBinding implements Unbinder {
    private FiveDayFundFlowFragment target;

    private View capitalTypeView;
    private View flowTypeView;

    public FiveDayFundFlowFragment_ViewBinding(FiveDayFundFlowFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the id; the description names both the field and the click
        // method so the error message points at the binding.
        view = Utils.findRequiredView(source, R.id.tvCapitalType, "field 'tvCapitalType' and method 'onClick'");
        target.tvCapitalType = Utils.castView(view, R.id.tvCapitalType, "field 'tvCapitalType'", TextView.class);
        // The view is kept here so unbind can remove its listener after the fragment field has
        // been cleared.
        capitalTypeView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap opens one picker and not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFlowType, "field 'tvFlowType' and method 'onClick'");
        target.tvFlowType = Utils.castView(view, R.id.tvFlowType, "field 'tvFlowType'", TextView.class);
        flowTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views are only assigned and get no listeners, so unbind only has to null
        // them.
        target.barChartFundFlow = Utils.findRequiredViewAsType(source, R.id.barChartFundFlow, "field 'barChartFundFlow'", BarChart.class);
        target.ivBarChartAllZero = Utils.findRequiredViewAsType(source, R.id.ivBarChartAllZero, "field 'ivBarChartAllZero'", ImageView.class);
        target.llFiveDayFundFlowDate = Utils.findRequiredViewAsType(source, R.id.llFiveDayFundFlowDate, "field 'llFiveDayFundFlowDate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FiveDayFundFlowFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCapitalType = null;
        target.tvFlowType = null;
        target.barChartFundFlow = null;
        target.ivBarChartAllZero = null;
        target.llFiveDayFundFlowDate = null;

        // Removing the listeners stops these views from keeping a reference to the fragment
        // through the click callbacks.
        capitalTypeView.setOnClickListener(null);
        capitalTypeView = null;
        flowTypeView.setOnClickListener(null);
        flowTypeView = null;
    }
}
