/*
 * Posts SwitchEvent(true) when scrolling down from 250–300, and SwitchEvent(false) when scrolling
 * up from 0–40.
 */
package com.qiniu.quotation.fragments

import androidx.core.widget.NestedScrollView
import com.wl.trade.quotation.event.SwitchEvent
import org.greenrobot.eventbus.EventBus

/** 滚动方向监听 */
private val ScrollDirectionListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
    when {
        scrollY > oldScrollY && oldScrollY in 250..300 -> {
            EventBus.getDefault().post(SwitchEvent(true))
        }
        // Both bands are inclusive, so a scroll from 30 to 10 posts false.
        scrollY < oldScrollY && oldScrollY >= 0 && oldScrollY <= 40 -> {
            EventBus.getDefault().post(SwitchEvent(false))
        }
    }
}
