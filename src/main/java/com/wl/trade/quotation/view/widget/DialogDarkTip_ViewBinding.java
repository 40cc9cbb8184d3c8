/*
 * Wires a DialogDarkTip's tvCNO field and two click handlers to views in the given layout, and
 * unbind undoes all of it. tv_cancel and tv_phone both call the same onViewClicked, so the handler
 * tells them apart by view id.
 */
package com.wl.trade.quotation.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class DialogDarkTip_ViewBinding implements Unbinder {
    private DialogDarkTip target;

    private View view1;
    private View view2;

    public DialogDarkTip_ViewBinding(DialogDarkTip target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or has the wrong type, so the layout
        // must hold all three views.
        target.tvCNO = Utils.findRequiredViewAsType(source, R.id.tv_CNO, "field 'tvCNO'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        view1 = view;
        // The debouncing listener drops a click that arrives too soon after one it has already
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone, "method 'onViewClicked'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogDarkTip target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCNO = null;

        // Removing the listeners means the views no longer hold on to the dialog.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
