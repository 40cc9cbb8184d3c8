/*
 * Connects a StockFragment to its layout. The constructor finds the pager, header bar and scale
 * tab layout in the given root view and assigns them to the fragment's fields, and unbind sets
 * them back to null. Each lookup is required and typed, so a missing view or one of the wrong
 * class fails when binding, not later.
 */
package com.wl.trade.quotation.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.main.view.widget.MainHeaderBar;

import skin.support.flycotablayout.widget.ScaleTabLayout.SlidingScaleTabLayout;

public class StockFragment_ViewBinding implements Unbinder {
    private StockFragment target;

    @UiThread
    public StockFragment_ViewBinding(StockFragment target, View source) {
        this.target = target;

        target.vpStock = Utils.findRequiredViewAsType(source, R.id.vpStock, "field 'vpStock'", ViewPager.class);
        target.mainHeaderBar = Utils.findRequiredViewAsType(source, R.id.mainHeaderBar, "field 'mainHeaderBar'", MainHeaderBar.class);
        target.scaleTabLayout = Utils.findRequiredViewAsType(source, R.id.scaleTabLayoutNew, "field 'scaleTabLayout'", SlidingScaleTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StockFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields means any second unbind hits the exception above
        // instead of repeating silently.
        this.target = null;

        target.vpStock = null;
        target.mainHeaderBar = null;
        target.scaleTabLayout = null;
    }
}
