/*
 * Butter Knife view binding for DialogStockLimitNotice. The constructor takes the dialog and its
 * root view, writes the notice text view into the dialog's field and puts a debouncing listener on
 * the confirm view. unbind undoes both and may run only once.
 */
package com.wl.trade.main.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wl.trade.R;

/**
 * Binds the notice text of a DialogStockLimitNotice and sends the tap on its confirm to onViewClicked.
 */
public class DialogStockLimitNotice_ViewBinding implements Unbinder {
    private DialogStockLimitNotice target;

    /**
     * Kept so that unbind can take the click listener off the same view.
     */
    private View confirm;

    public DialogStockLimitNotice_ViewBinding(final DialogStockLimitNotice target, View source) {
        this.target = target;

        target.limitNoticeContentTv = Utils.findRequiredViewAsType(source, R.id.limit_notice_content_tv, "field 'limitNoticeContentTv'", FontTextView.class);
        // Throws when the root view has no such id; the description string names the bound method
        // in that error.
        confirm = Utils.findRequiredView(source, R.id.limit_notice_confirm_tv, "method 'onViewClicked'");
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DialogStockLimitNotice target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.limitNoticeContentTv = null;

        // Dropping the listener also drops the anonymous listener's reference to the dialog.
        confirm.setOnClickListener(null);
        confirm = null;
    }
}
