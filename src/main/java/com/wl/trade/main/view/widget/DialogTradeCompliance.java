/*
 * Supplies the title and message of a trade confirmation dialog by overriding the base class's two
 * text hooks. Its only state is the restriction bean, stored by any of the three setter aliases.
 * The message hook reads the bean at the time it is called, so the bean should be set before the
 * dialog is shown. The listener alias only forwards to the base class's setter.
 */
package com.wl.trade.main.view.widget;

import android.text.TextUtils;

import com.westock.common.ui.dialog.OnDialogClickListener;
import com.wl.trade.R;
import com.wl.trade.main.bean.ClientTradeRestrictionBean;

/**
 * Tells a client whose trading is restricted (a trade restriction check that did not pass) why:
 * the reason the server gave (the bean's desc), or a general note when it gave none. Set the
 * bean before showing it with show(fragmentManager, tag).
 */
public class DialogTradeCompliance extends TradeConfirmDialogFragment {
    /**
     * Null until a setter runs; a later call replaces it, and null is accepted.
     */
    private ClientTradeRestrictionBean restriction;

    public void setRestrictionBean(ClientTradeRestrictionBean bean) {
        this.restriction = bean;
    }

    /** Same as {@link #setRestrictionBean(ClientTradeRestrictionBean)}. */
    public void setRestrictionData(ClientTradeRestrictionBean bean) {
        setRestrictionBean(bean);
    }

    /** Same as {@link #setRestrictionBean(ClientTradeRestrictionBean)}. */
    public void setRestrictionInfo(ClientTradeRestrictionBean bean) {
        setRestrictionBean(bean);
    }

    /** Same as {@link #setOnDialogClickListener(OnDialogClickListener)}. */
    public void setDialogListener(OnDialogClickListener listener) {
        setOnDialogClickListener(listener);
    }

    @Override
    protected CharSequence getDialogTitle() {
        return getString(R.string.h10_trade_restricted_title);
    }

    @Override
    protected CharSequence getDialogMessage() {
        // A null bean, or a desc that is null or "", falls through to the general string. For
        // example, a desc of "" gives the resource text.
        if (restriction != null && !TextUtils.isEmpty(restriction.getDesc())) {
            return restriction.getDesc();
        }
        return getString(R.string.h10_trade_restricted_message);
    }
}
