/*
 * Connects RecordOfFundActivity's views and clicks and undoes that on unbind. The constructor
 * looks up each required view by id and stores it in the target's field. It then gives each
 * clickable id a debouncing listener that forwards to target.onClick. unbind clears those fields
 * and listeners and may be called only once.
 */
package com.wl.trade.mine.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.wl.trade.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of RecordOfFundActivity and sends the taps on the date range, the filter bar and
 * the filter's two buttons to its onClick.
 */
public class RecordOfFundActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this null is how a second unbind is detected.
     */
    private RecordOfFundActivity target;
    /**
     * Kept so that unbind can remove every listener it set.
     */
    private View[] clickViews;

    public RecordOfFundActivity_ViewBinding(final RecordOfFundActivity target, View source) {
        this.target = target;
        target.rvFundRecord = Utils.findRequiredViewAsType(source, R.id.rvFundRecord, "field 'rvFundRecord'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RecyclerRefreshLayout.class);
        target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tvCondition, "field 'tvCondition'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.llButton, "field 'llButton'", LinearLayout.class);
        target.llCondition = Utils.findRequiredViewAsType(source, R.id.llCondition, "field 'llCondition'", LinearLayout.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        // tvCondition is both a bound field and one of the five clickable views; all five go to
        // the same onClick, which tells them apart by the view passed.
        int[] ids = {R.id.llStart, R.id.llEnd, R.id.tvCondition, R.id.tvReset, R.id.tvConfirm};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // A missing id throws here, naming the onClick method in the message, so a layout
            // change shows up when the screen opens.
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
            // Butter Knife's debouncing listener ignores rapid repeat taps, so a quick double tap
            // runs onClick once.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }
    }

    @Override
    public void unbind() {
        RecordOfFundActivity target = this.target;
        if (target == null) {
            // A second unbind throws rather than clearing fields of a target it no longer holds.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvFundRecord = null;
        target.refreshLayout = null;
        target.tvCondition = null;
        target.tvEnd = null;
        target.llButton = null;
        target.llCondition = null;
        target.tvStart = null;
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // The click views are dropped along with the listeners.
        clickViews = null;
    }
}
