/*
 * ButterKnife binding for FinancialMainFragment. The constructor looks up five required views in
 * the root view by id, casts each to its declared type and stores it on the fragment. unbind
 * clears those fields and the target reference, so a second unbind fails.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;

public class FinancialMainFragment_ViewBinding implements Unbinder {

    /**
     * Kept until unbind; null marks a binding that has already been cleared.
     */
    private FinancialMainFragment target;

    public FinancialMainFragment_ViewBinding(FinancialMainFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name
        // identifies the field in that error.
        target.rvPrivatePlacementList = Utils.findRequiredViewAsType(source, R.id.rv_private_placement_list, "field 'rvPrivatePlacementList'", RecyclerView.class);
        target.tvAuthenticationStatus = Utils.findRequiredViewAsType(source, R.id.tv_authentication_status, "field 'tvAuthenticationStatus'", TextView.class);
        target.tvGoToTheCertification = Utils.findRequiredViewAsType(source, R.id.tv_go_to_the_certification, "field 'tvGoToTheCertification'", TextView.class);
        target.rlNoAuthentication = Utils.findRequiredViewAsType(source, R.id.rl_no_authentication, "field 'rlNoAuthentication'", RelativeLayout.class);
        target.rlNoFundItem = Utils.findRequiredViewAsType(source, R.id.rl_no_fund_item, "field 'rlNoFundItem'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FinancialMainFragment target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPrivatePlacementList = null;
        target.tvAuthenticationStatus = null;
        target.tvGoToTheCertification = null;
        target.rlNoAuthentication = null;
        target.rlNoFundItem = null;
    }
}
