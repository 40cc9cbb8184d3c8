/*
 * A single centred line of text, built in code. setSate stores the given state and maps it to a
 * fixed string, and getSate returns the stored state.
 */
package com.wl.trade.mine.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wl.trade.R;

/**
 * The user's way to trading, shown on the trade status page: one line naming where the user
 * stands - not logged in, no account opened, or the account application under review.
 * The state is set with setSate.
 */
public class UserStateWidget02 extends LinearLayout {

    /** Logged in, no trade account applied for. */
    public static final int STATE_NOT_OPENED = 2;
    /** The account application is waiting for review. */
    public static final int STATE_PENDING = 3;
    /** Not logged in. */
    public static final int STATE_NOT_LOGIN = 5;

    private final TextView tvState;
    /**
     * The last value passed to setSate, 0 before the first call.
     */
    private int state;

    public UserStateWidget02(Context context) {
        this(context, null);
    }

    public UserStateWidget02(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical and centred, with 15dp padding on every side.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        tvState = new TextView(context);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvState.setTextColor(ContextCompat.getColor(context, R.color.ui_text_3));
        tvState.setGravity(Gravity.CENTER);
        addView(tvState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the text of a state (STATE_*); other values clear the text. */
    public void setSate(int state) {
        // Stored even when the value matches no case, so getSate can return a state whose text was
        // cleared.
        this.state = state;
        switch (state) {
            case STATE_NOT_OPENED:
                tvState.setText(R.string.h2_account_status_not_opened);
                break;
            case STATE_PENDING:
                tvState.setText(R.string.h2_account_status_second_audit);
                break;
            case STATE_NOT_LOGIN:
                tvState.setText(R.string.not_login_tip);
                break;
            default:
                // Text is cleared rather than keeping the previous state's line.
                tvState.setText(null);
                break;
        }
    }

    /**
     * Returns what was set, not a value read back from the text.
     */
    public int getSate() {
        return state;
    }
}
