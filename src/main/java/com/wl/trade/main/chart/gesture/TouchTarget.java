package com.wl.trade.main.chart.gesture;

import android.graphics.PointF;

/**
 * 触摸控制器接口
 */
public interface TouchTarget {

    /**
     * 获取触摸事件的监听器
     *
     * @return 触摸事件监听器
     */
    TouchGestureListener getOnTouchGestureListener();

    /**
     * 触摸抬起时触发
     *
     * @param point 触摸抬起时的触摸点
     */
    void onUp(PointF point);

    /**
     * 触摸按下时触发
     *
     * @param point 触摸按下时的触摸点
     */
    void onDown(PointF point);

    /**
     * 触摸移动时触发
     *
     * @param point  触摸移动时的触摸点
     */
    void onMove(PointF point);
}
