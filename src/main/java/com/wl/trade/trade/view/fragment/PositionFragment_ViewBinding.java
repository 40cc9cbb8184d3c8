/*
 * Fills PositionFragment's two view fields from the layout by id in the constructor, failing if
 * either view is missing or of the wrong type. unbind nulls both fields and may run only once per
 * binding.
 */
package com.wl.trade.trade.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.westock.common.view.widge.scrollerpanel.ScrollTablePanelView;
import com.wl.trade.R;
import com.wl.trade.main.view.widget.DrawerBlankStatus;

public class PositionFragment_ViewBinding implements Unbinder {
    private PositionFragment target;

    public PositionFragment_ViewBinding(PositionFragment target, View source) {
        this.target = target;

        target.positionBlankStatus = Utils.findRequiredViewAsType(source, R.id.position_blank_status, "field 'positionBlankStatus'", DrawerBlankStatus.class);
        target.scrollablePanel = Utils.findRequiredViewAsType(source, R.id.scrollable_panel, "field 'scrollablePanel'", ScrollTablePanelView.class);
    }

    @Override
    public void unbind() {
        PositionFragment target = this.target;
        // A repeated unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.positionBlankStatus = null;
        target.scrollablePanel = null;
    }
}
