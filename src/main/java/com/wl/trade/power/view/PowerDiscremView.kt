package com.wl.trade.power.view

import com.westock.common.baseclass.IBaseView

/**
 * Receives the outcome of the power check made by PowerDiscremPresenter.loadPower.
 */
interface PowerDiscremView : IBaseView {
    fun onPowerDiscremSuccess()
    fun onPowerDiscremFial()
}
