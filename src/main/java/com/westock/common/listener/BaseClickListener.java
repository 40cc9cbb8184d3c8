/*
 * Each listener instance keeps the time of its last handled tap, and ignored taps do not move it.
 * For example, with a tap handled at 10,000 ms, a tap at 10,300 is dropped and one at 10,500 is
 * handled, since 500 is not less than the interval.
 */
package com.westock.common.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second tap arriving within half a second of the last handled
 * one, so a double tap does not open a screen twice.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    /** The handled click. */
    protected abstract void onViewClick(View v);
}
