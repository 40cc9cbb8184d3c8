/*
 * These are the callbacks the entitlement presenter calls, on top of the base and state-view
 * contracts.
 */
package com.wl.trade.power.view

import com.westock.common.baseclass.IBaseView
import com.westock.common.ui.stateview.IStateView

interface PowerDiscremView : IBaseView, IStateView {
    fun onPowerDiscremSuccess()
    fun onPowerDiscremFial()
}
