/*
 * Receives one private fund order detail, or an error whose message may be null.
 */
package com.wl.trade.financial.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.financial.model.bean.FundPrivateOrderDetailBean

interface FundPrivateOrderDetailView : IBaseView {
    fun onPrivateOrderDetailSuccess(detail: FundPrivateOrderDetailBean)

    fun onPrivateOrderDetailError(msg: String?)
}
