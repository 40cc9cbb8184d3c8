/*
 * Connects the position fragment's three view fields to their views by id, and clears them again
 * on unbind.
 */
package com.wl.trade.trade.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.main.view.widget.DrawerBlankStatus;

public class TradePositionNotLayFragment_ViewBinding implements Unbinder {
    private TradePositionNotLayFragment target;

    public TradePositionNotLayFragment_ViewBinding(TradePositionNotLayFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout change fails at bind time.
        target.rvPosition = Utils.findRequiredViewAsType(source, R.id.rvPosition, "field 'rvPosition'", RecyclerView.class);
        target.positionBlankStatus = Utils.findRequiredViewAsType(source, R.id.draw_blankStatus_position, "field 'positionBlankStatus'", DrawerBlankStatus.class);
        target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TradePositionNotLayFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPosition = null;
        target.positionBlankStatus = null;
        target.rl_help = null;
    }
}
