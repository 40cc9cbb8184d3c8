package com.wl.trade.main.chart.gesture;

import android.view.MotionEvent;

/**
 * 触摸监听器
 */
public interface TouchListener {

    /**
     * 当触摸时调用
     *
     * @param event Motion事件
     * @return 表示是否处理该次事件，true表示处理，false表示不处理，可以传递给更高级别的监听者处理
     */
    boolean onTouch(MotionEvent event);
}
