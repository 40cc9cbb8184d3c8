/*
 * A zoomable touch target that also supplies its slide listener and reacts to left and right
 * slides.
 */
package com.wl.trade.main.chart.gesture;

public interface SlipTarget extends ZoomTarget {

    /**
     * 获取滑动事件监听器
     * @return 滑动事件监听器
     */
    SlipGestureListener getOnSlipGestureListener();

    /**
     * 当向左滑动时触发
     */
    void onSlideLeft();

    /**
     * 当向右滑动时触发
     */
    void onSlideRight();

}
