/*
 * Request callback that, on success, republishes the received PanelBean as a PanelUpdateEvent on
 * the default EventBus for subscribers.
 */
package com.qiniu.quotation.fragments

import com.qiniu.chart.event.PanelUpdateEvent
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.quotation.net.BaseQuotationRequest
import org.greenrobot.eventbus.EventBus

class PanelDataCallback : BaseQuotationRequest<PanelBean>() {
    override fun onSuccess(t: PanelBean) {
        EventBus.getDefault().post(PanelUpdateEvent(t))
    }
}
