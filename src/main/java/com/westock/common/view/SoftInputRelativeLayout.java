/*
 * Watches its own size changes and posts a call to the listener when the height jumps far enough
 * with the width unchanged. This only works when the window resizes for the keyboard. Otherwise
 * the height does not change and nothing is reported.
 */
package com.westock.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes, seen as a change of its own
 * height by more than a quarter of the screen while its width stays (the window resizes for the
 * keyboard).
 */
public class SoftInputRelativeLayout extends RelativeLayout {

    /** Called after the keyboard has opened or closed. */
    public interface OnSoftInputChangedListener {
        void onSoftInputChanged();
    }

    private OnSoftInputChangedListener listener;

    public SoftInputRelativeLayout(Context context) {
        super(context);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftInputChangedListener(OnSoftInputChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and a rotation (width changed) are not taken as keyboard
        // changes.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        // Example: on a 2000 px display the threshold is 500, so a drop from 1800 to 1100 is
        // reported, while a 300 px change is not.
        if (Math.abs(h - oldh) > threshold) {
            post(() -> {
                if (listener != null) {
                    listener.onSoftInputChanged();
                }
            });
        }
    }
}
