/*
 * Connects the status fragment's login button, open-account text and state widget to their views
 * by id, and clears the three fields on unbind.
 */
package com.wl.trade.trade.view.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wl.trade.R;
import com.wl.trade.mine.view.widget.UserStateWidget02;

public class TradeStatusFragment_ViewBinding implements Unbinder {
    private TradeStatusFragment target;

    /**
     * The fields are assigned directly, so they cannot be private in the fragment. Any missing or
     * mistyped view throws here.
     */
    public TradeStatusFragment_ViewBinding(TradeStatusFragment target, View source) {
        this.target = target;

        target.mTvOpenAccount = Utils.findRequiredViewAsType(source, R.id.tv_open_account, "field 'mTvOpenAccount'", TextView.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mTvLogin'", TextView.class);
        target.widgetUserState = Utils.findRequiredViewAsType(source, R.id.widget_user_state, "field 'widgetUserState'", UserStateWidget02.class);
    }

    @Override
    public void unbind() {
        TradeStatusFragment target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvOpenAccount = null;
        target.mTvLogin = null;
        target.widgetUserState = null;
    }
}
