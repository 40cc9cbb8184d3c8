/*
 * Any click posts FlagParamEvent(true) on the default EventBus, and the clicked view is ignored.
 */
package com.qiniu.quotation.fragments

import android.view.View
import com.wl.trade.quotation.event.FlagParamEvent
import org.greenrobot.eventbus.EventBus

private val ScrollEventClickListener = View.OnClickListener {
    EventBus.getDefault().post(FlagParamEvent(true))
}
