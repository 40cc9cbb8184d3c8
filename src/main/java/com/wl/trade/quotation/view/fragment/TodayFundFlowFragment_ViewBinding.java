/*
 * Binds a TodayFundFlowFragment to its layout. The constructor assigns the pie chart and the eight
 * legend TextViews from the root view by id, and sends clicks on the help icon to the fragment's
 * onClick. Each lookup is required and typed, so a missing view or one of another class stops
 * binding at once. unbind undoes both steps and can run only once.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.quotation.view.widget.PieChart;

public class TodayFundFlowFragment_ViewBinding implements Unbinder {
    private TodayFundFlowFragment target;

    /**
     * Kept so unbind can take the click listener off the help icon.
     */
    private View helpView;

    @UiThread
    public TodayFundFlowFragment_ViewBinding(final TodayFundFlowFragment target, View source) {
        this.target = target;

        target.pieChartFundFlow = Utils.findRequiredViewAsType(source, R.id.pieChartFundFlow, "field 'pieChartFundFlow'", PieChart.class);
        target.tvMainInflowDesc = Utils.findRequiredViewAsType(source, R.id.tvMainInflowDesc, "field 'tvMainInflowDesc'", TextView.class);
        target.tvMainInflow = Utils.findRequiredViewAsType(source, R.id.tvMainInflow, "field 'tvMainInflow'", TextView.class);
        target.tvRetailInflowDesc = Utils.findRequiredViewAsType(source, R.id.tvRetailInflowDesc, "field 'tvRetailInflowDesc'", TextView.class);
        target.tvRetailInflow = Utils.findRequiredViewAsType(source, R.id.tvRetailInflow, "field 'tvRetailInflow'", TextView.class);
        target.tvMainOutflowDesc = Utils.findRequiredViewAsType(source, R.id.tvMainOutflowDesc, "field 'tvMainOutflowDesc'", TextView.class);
        target.tvMainOutflow = Utils.findRequiredViewAsType(source, R.id.tvMainOutflow, "field 'tvMainOutflow'", TextView.class);
        target.tvRetailOutflowDesc = Utils.findRequiredViewAsType(source, R.id.tvRetailOutflowDesc, "field 'tvRetailOutflowDesc'", TextView.class);
        target.tvRetailOutflow = Utils.findRequiredViewAsType(source, R.id.tvRetailOutflow, "field 'tvRetailOutflow'", TextView.class);

        helpView = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
        // A debouncing listener drops a quick repeat click, so one rapid double tap does not call
        // onClick twice.
        helpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayFundFlowFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind throw above.
        this.target = null;

        target.pieChartFundFlow = null;
        target.tvMainInflowDesc = null;
        target.tvMainInflow = null;
        target.tvRetailInflowDesc = null;
        target.tvRetailInflow = null;
        target.tvMainOutflowDesc = null;
        target.tvMainOutflow = null;
        target.tvRetailOutflowDesc = null;
        target.tvRetailOutflow = null;

        // Removing the listener drops the view's link to this binding and, through it, to the
        // fragment.
        helpView.setOnClickListener(null);
        this.helpView = null;
    }
}
