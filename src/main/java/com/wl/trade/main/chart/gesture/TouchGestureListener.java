/*
 * Default touch handling that turns each event into the position of its first pointer and passes
 * it to the target's down, move or up method, skipping a null target.
 */
package com.wl.trade.main.chart.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

public class TouchGestureListener {

    public void onDown(TouchTarget target, MotionEvent event) {
        if (target != null) { target.onDown(new PointF(event.getX(), event.getY())); }
    }

    public void onMove(TouchTarget target, MotionEvent event) {
        if (target != null) { target.onMove(new PointF(event.getX(), event.getY())); }
    }

    public void onUp(TouchTarget target, MotionEvent event) {
        if (target != null) { target.onUp(new PointF(event.getX(), event.getY())); }
    }
}
