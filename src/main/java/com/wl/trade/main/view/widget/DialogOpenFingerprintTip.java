/*
 * Supplies only the title, the message and the confirm label from string resources; the rest of
 * the dialog comes from TradeConfirmDialogFragment.
 */
package com.wl.trade.main.view.widget;

import com.wl.trade.R;

/**
 * Suggests turning on the fingerprint for the trade login; confirm leads to the settings (the
 * caller's listener opens them), cancel only closes.
 */
public class DialogOpenFingerprintTip extends TradeConfirmDialogFragment {

    @Override
    protected CharSequence getDialogTitle() {
        return getString(R.string.h10_fingerprint_tip_title);
    }

    @Override
    protected CharSequence getDialogMessage() {
        return getString(R.string.h10_fingerprint_tip_message);
    }

    @Override
    protected CharSequence getConfirmText() {
        // The confirm label is the "go to settings" string, which matches what the caller's
        // confirm listener does.
        return getString(R.string.h10_go_setting);
    }
}
