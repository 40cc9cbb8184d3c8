/*
 * Adds two-finger pinch zoom on top of single-touch detection. state is 0 when idle, 1 with one
 * finger down, and 2 once a second finger lands more than 5 pixels from the first. In state 2,
 * each move compares its span with previousSpan and reports a zoom in or out; other actions fall
 * through to TouchDetector.
 */
package com.wl.trade.main.chart.gesture;

import android.view.MotionEvent;

/**
 * 多点触摸缩放控制器，拥有单点触摸的全部能力，可进行单点点击，两点缩放操作
 */
public class ZoomDetector<T extends ZoomTarget> extends TouchDetector<TouchTarget> {

    protected ZoomGestureListener zoomListener;
    protected int state = 0;
    /**
     * previousSpan is the baseline for the next comparison and moves only when a zoom is reported;
     * currentSpan holds the latest move's span.
     */
    protected float previousSpan, currentSpan;

    public ZoomDetector(ZoomTarget target) {
        super(target);
        if (target != null) { this.zoomListener = target.getOnZoomGestureListener(); }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Masking strips the pointer index bits, so secondary down and up events match their case
        // labels.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                state = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) { state = 1; }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                previousSpan = calculateSpan(event);
                if (previousSpan > 5.0f) { state = 2; }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                state = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves during a pinch return without calling super, so TouchDetector never
                // reports them as single-pointer moves.
                if (state == 2) {
                    currentSpan = calculateSpan(event);
                    if (currentSpan > 5.0f && Math.abs(currentSpan - previousSpan) > 5.0f) {
                        if (zoomListener != null) {
                            if (currentSpan > previousSpan) {
                                zoomListener.onZoomIn((ZoomTarget) target, event);
                            } else {
                                zoomListener.onZoomOut((ZoomTarget) target, event);
                            }
                        }
                        previousSpan = currentSpan;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouch(event);
    }

    /**
     * 计算两个触摸点的距离
     *
     * @param event Motion事件
     * @return 两点之间的距离
     */
    protected float calculateSpan(MotionEvent event) {
        // With fewer than two pointers the span is 0, which fails every check against 5.
        if (event.getPointerCount() <= 1) {
            return 0.0f;
        }
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        // Straight-line distance; for example, pointers at (0,0) and (30,40) give 50.
        return (float) Math.sqrt(x * x + y * y);
    }
}
