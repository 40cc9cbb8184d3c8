/*
 * Shared click handler posting FlagParamEvent(true) on the default EventBus, ignoring which view
 * was clicked.
 */
package com.qiniu.quotation.fragments

import android.view.View
import com.wl.trade.quotation.event.FlagParamEvent
import org.greenrobot.eventbus.EventBus

object ExpandClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(FlagParamEvent(true))
    }
}
