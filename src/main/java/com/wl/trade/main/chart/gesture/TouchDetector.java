/*
 * Single-pointer touch detection that reports a down, reports a move only after the pointer
 * travels more than 6 pixels on either axis from the last reported point, and reports the lift.
 */
package com.wl.trade.main.chart.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 单点触摸控制器
 */
public class TouchDetector<T extends TouchTarget> implements TouchListener {

    protected T target;
    protected TouchGestureListener gestureListener;
    /**
     * Last reported position; it stays null until the first down, so moves before any down are
     * ignored.
     */
    protected PointF lastPoint;

    public TouchDetector(T target) {
        this.target = target;
        if (target != null) { this.gestureListener = target.getOnTouchGestureListener(); }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    lastPoint = new PointF(event.getX(), event.getY());
                    if (gestureListener != null) {
                        this.gestureListener.onDown(target, event);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (lastPoint != null) {
                        float deltaX = Math.abs(event.getX() - lastPoint.x);
                        float deltaY = Math.abs(event.getY() - lastPoint.y);
                        // Small moves leave lastPoint unchanged, so jitter adds up: from x 100, a
                        // move to 104 is dropped, and a later move to 107 (delta 7) fires onMove
                        // and makes 107 the new baseline.
                        if (deltaX > 6 || deltaY > 6) {
                            lastPoint = new PointF(event.getX(), event.getY());
                            if (gestureListener != null) {
                                this.gestureListener.onMove(target, event);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getPointerCount() == 1) {
                    lastPoint = new PointF(event.getX(), event.getY());
                    if (gestureListener != null) {
                        this.gestureListener.onUp(target, event);
                    }

                }
                break;
        }
        // Every action is reported as handled, including ones it ignores, so none is passed to a
        // higher-level listener.
        return true;
    }
}
