/*
 * Receives the result of loading one cash fund order and of cancelling an order, each through
 * separate success and error callbacks.
 */
package com.wl.trade.financial.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.financial.model.bean.FundCashOrderBean

interface FundCashOrderView : IBaseView {
    fun onOrderDetailSuccess(order: FundCashOrderBean)

    fun onOrderDetailError(error: String)

    fun cancelOrderSuccess(order: String)

    fun cancelOrderError(msg: String)
}
