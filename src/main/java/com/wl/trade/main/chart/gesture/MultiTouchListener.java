package com.wl.trade.main.chart.gesture;

import android.graphics.PointF;

import java.util.List;

/**
 * 多触摸点监听器
 */
public interface MultiTouchListener {

    /**
     * 当有新的触摸点按下时触发
     */
    void onPointersDown(List<Float> pointers, PointF point);

    /**
     * 当触摸点移动时触发
     */
    void onPointersMoved(List<Float> movedPointers, PointF point);

    /**
     * 当触摸点全部清除时触发
     */
    void onPointersCleared();
}
