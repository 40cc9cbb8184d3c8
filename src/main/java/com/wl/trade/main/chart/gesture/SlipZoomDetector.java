/*
 * Adds two-finger horizontal slides to pinch zoom. During a pinch, each move compares both
 * pointers' x with the previous move: when both move the same way it reports a left or right
 * slide, and otherwise it zooms if the span changed by more than 5 pixels. Events it does not
 * consume go on to ZoomDetector and then TouchDetector.
 */
package com.wl.trade.main.chart.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 多点触摸缩放控制器，拥有单点触摸的全部能力，可进行单点点击，两点缩放操作
 */
public class SlipZoomDetector<T extends SlipTarget> extends ZoomDetector<ZoomTarget> {

    /**
     * Read once from the target at construction; when it is null, slides are still detected but
     * not reported.
     */
    private SlipGestureListener slipListener;
    /**
     * Positions of pointers 0 and 1 at the last pinch start or accepted move; null outside a
     * two-pointer gesture.
     */
    protected PointF firstPoint;

    protected PointF secondPoint;

    public SlipZoomDetector(SlipTarget target) {
        super(target);
        if (target != null) { slipListener = target.getOnSlipGestureListener(); }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                firstPoint = null;
                secondPoint = null;
                break;
            // After lifting a finger, the remaining pointers are recorded again as a new pinch
            // start when at least two remain; with one left, single touch resumes.
            case MotionEvent.ACTION_POINTER_UP:
                firstPoint = null;
                secondPoint = null;
                // The count still includes the pointer being lifted, so a count of two means one
                // finger remains.
                if (event.getPointerCount() <= 2) {
                    state = 1;
                    return true;
                }
                // 继续按多点按下处理，以剩余的触摸点重新记录
            case MotionEvent.ACTION_POINTER_DOWN:
                previousSpan = calculateSpan(event);
                if (previousSpan > 5.0f) {
                    state = 2;
                    firstPoint = new PointF(event.getX(0), event.getY(0));
                    secondPoint = new PointF(event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == 2) {
                    currentSpan = calculateSpan(event);
                    if (currentSpan > 5.0f) {
                        // A move where neither pointer changes x also matches this first test and
                        // is reported as a left slide.
                        if (firstPoint.x >= event.getX(0) && secondPoint.x >= event.getX(1)) {
                            if (slipListener != null) {
                                slipListener.onSlideLeft((SlipTarget) target, event);
                            }
                        } else if (firstPoint.x <= event.getX(0) && secondPoint.x <= event.getX(1)) {
                            if (slipListener != null) {
                                slipListener.onSlideRight((SlipTarget) target, event);
                            }
                        } else if (Math.abs(currentSpan - previousSpan) > 5.0f) {
                            if (zoomListener != null) {
                                if (currentSpan > previousSpan) {
                                    zoomListener.onZoomIn((ZoomTarget) target, event);
                                } else {
                                    zoomListener.onZoomOut((ZoomTarget) target, event);
                                }
                            }
                            previousSpan = currentSpan;
                        }
                        // The reference points advance on every move whose span is above 5, so
                        // slide direction compares consecutive events, while previousSpan advances
                        // only when a zoom fires.
                        firstPoint = new PointF(event.getX(0), event.getY(0));
                        secondPoint = new PointF(event.getX(1), event.getY(1));
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouch(event);
    }
}
