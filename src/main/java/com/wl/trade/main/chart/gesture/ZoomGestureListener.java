/*
 * Default zoom handling that calls the target's zoom in or out, dropping the event and ignoring a
 * null target.
 */
package com.wl.trade.main.chart.gesture;

import android.view.MotionEvent;

public class ZoomGestureListener {

    public void onZoomIn(ZoomTarget target, MotionEvent event) {
        if (target != null) { target.onZoomIn(); }
    }

    public void onZoomOut(ZoomTarget target, MotionEvent event) {
        if (target != null) { target.onZoomOut(); }
    }

}
