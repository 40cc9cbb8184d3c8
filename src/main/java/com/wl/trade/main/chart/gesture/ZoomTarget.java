package com.wl.trade.main.chart.gesture;

/**
 * 触摸缩放控制器
 */
public interface ZoomTarget extends TouchTarget {

    /**
     * 获取缩放事件的监听器
     *
     * @return 缩放事件监听器
     */
    ZoomGestureListener getOnZoomGestureListener();

    /**
     * 触摸缩小时触发
     */
    void onZoomOut();

    /**
     * 触摸放大时触发
     */
    void onZoomIn();
}
