/*
 * Builds on the protected OrderTypeDialog constructor, which leaves the entry list empty, and then
 * adds the limit entry; the title comes from a string resource rather than from the caller.
 */
package com.wl.trade.main.view.widget.ordertype;

import android.app.Activity;

import com.wl.trade.R;

/**
 * The short order type explanation, for a market where only the limit order is offered: the same
 * dialog as {@link OrderTypeDialog} with that one entry.
 */
public class SimpleOrderTypeDialog extends OrderTypeDialog {

    public SimpleOrderTypeDialog(Activity activity) {
        super(activity, activity.getString(R.string.h10_order_type_title));
        addEntry(R.drawable.ic_trade_order_type_xj, R.string.trade_order_type_limit,
                R.string.h10_order_type_limit_desc);
    }
}
