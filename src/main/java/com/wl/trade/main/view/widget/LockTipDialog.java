/*
 * Presets a CommonDialog with the lock title, the lock message and two buttons. Cancel gets no
 * handler of its own. Confirm forwards to a listener held in a field.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;

import com.wl.trade.R;

/**
 * Tells a client whose buying is locked why, and offers to open the page that lifts the lock: the
 * confirm button runs the listener of {@link #setOnConfirmClickListener}, cancel only closes.
 */
public class LockTipDialog extends CommonDialog {

    /** The confirm button was tapped. */
    public interface OnConfirmClickListener {
        void onConfirm();
    }

    /**
     * Null until set; a confirm tap then calls nothing.
     */
    private OnConfirmClickListener confirmListener;

    public LockTipDialog(Context context) {
        super(context);
        setTitle(R.string.h10_lock_tip_title);
        setMessage(R.string.h10_lock_tip_message);
        setNegativeButton(R.string.cancel, null);
        // The field is read at tap time, so the listener can be set or replaced after the dialog
        // is built.
        setPositiveButton(R.string.ok, (dialog, which) -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }
}
