/*
 * Connects InsuranceListActivity to its layout. It fills four view fields by id and routes clicks
 * on four tiles to the activity's onClick through debouncing listeners. The tile views are kept so
 * unbind can remove their listeners later. unbind clears every field and listener and may run only
 * once; target doubles as the marker of whether binding is still live. The activity keeps the
 * returned Unbinder and calls unbind from onDestroy.
 */
package com.wl.trade.insurance.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.financial.view.widget.VerticalTextview;
import com.wl.trade.main.view.widget.PageStateView;

public class InsuranceListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then treats any later call as already cleared.
     */
    private InsuranceListActivity target;

    /**
     * The four click views are kept only so unbind can detach their listeners.
     */
    private View viewConsult;

    private View viewInfoChange;

    private View viewSett;

    private View viewPay;

    public InsuranceListActivity_ViewBinding(final InsuranceListActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at bind time when an id is missing or has the wrong type; the
        // quoted text names the field in that error.
        target.rvPolicy = Utils.findRequiredViewAsType(source, R.id.rv_policy, "field 'rvPolicy'", RecyclerView
                .class);
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rl_ads, "field 'rlAds'", RelativeLayout.class);
        target.tvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'tvAd'", VerticalTextview.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'",
                PageStateView.class);
        view = Utils.findRequiredView(source, R.id.fl_pay, "method 'onClick'");
        viewPay = view;
        // Each tile gets a debouncing listener that forwards the clicked view to the same onClick,
        // which then switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_sett, "method 'onClick'");
        viewSett = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_info_change, "method 'onClick'");
        viewInfoChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_consult, "method 'onClick'");
        viewConsult = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        InsuranceListActivity target = this.target;
        // Guards against a second unbind, for example if onDestroy ran twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the bound fields lets the activity drop its references to the views.
        target.rvPolicy = null;
        target.rlAds = null;
        target.tvAd = null;
        target.emptyView = null;

        // Removing each listener stops the tiles from holding a path back to the activity after
        // unbinding.
        this.viewPay.setOnClickListener(null);
        this.viewPay = null;
        this.viewSett.setOnClickListener(null);
        this.viewSett = null;
        this.viewInfoChange.setOnClickListener(null);
        this.viewInfoChange = null;
        this.viewConsult.setOnClickListener(null);
        this.viewConsult = null;
    }
}
