/*
 * Default slide handling that forwards left and right slides to the target's own methods, ignoring
 * the event and any null target.
 */
package com.wl.trade.main.chart.gesture;

import android.view.MotionEvent;

public class SlipGestureListener {

    public void onSlideRight(SlipTarget target, MotionEvent event) {
        if (target != null) { target.onSlideRight(); }
    }

    public void onSlideLeft(SlipTarget target, MotionEvent event) {
        if (target != null) { target.onSlideLeft(); }
    }
}
