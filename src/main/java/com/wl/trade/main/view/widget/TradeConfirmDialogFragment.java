/*
 * Subclasses supply only the texts. initView puts them into the h10_dialog_confirm layout and
 * wires both buttons, and onStart sizes the window each time the dialog starts. The click handlers
 * read the listener field only when tapped, so it may be set at any time before a tap, and it is
 * always told before the dialog closes.
 */
package com.wl.trade.main.view.widget;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.westock.common.ui.BaseDialogFragment;
import com.westock.common.ui.dialog.OnDialogClickListener;
import com.wl.trade.R;

/**
 * The confirm dialogs of the trade pages, shown with show(fragmentManager, tag): a title, a
 * message, cancel and confirm. Each button tells the {@link OnDialogClickListener}, if any, and
 * closes the dialog. Subclasses give the texts.
 */
abstract class TradeConfirmDialogFragment extends BaseDialogFragment {
    /**
     * Null means the buttons only close the dialog.
     */
    private OnDialogClickListener clickListener;

    /** The title; null or empty for none. */
    protected abstract CharSequence getDialogTitle();

    protected abstract CharSequence getDialogMessage();

    /** The confirm button's text; null keeps the default. */
    protected CharSequence getConfirmText() {
        return null;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h10_dialog_confirm;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.h10_tv_dialog_title);
        CharSequence title = getDialogTitle();
        tvTitle.setText(title);
        // An empty title hides the row instead of leaving a blank line above the message.
        tvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.h10_tv_dialog_message)).setText(getDialogMessage());
        TextView tvConfirm = view.findViewById(R.id.h10_tv_dialog_confirm);
        // getConfirmText() is called twice here, so it should return the same text on both calls.
        if (getConfirmText() != null) {
            tvConfirm.setText(getConfirmText());
        }
        tvConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onConfirm();
            }
            dismissDialog();
        });
        view.findViewById(R.id.h10_tv_dialog_cancel).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCancel();
            }
            dismissDialog();
        });
    }

    /** 80% of the screen's width, on a clear window background. */
    @Override
    public void onStart() {
        super.onStart();
        if (mWindow != null) {
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The width is 80% of the screen in pixels, truncated, so 1080 px gives 864; the
            // height follows the content.
            mWindow.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
