/*
 * Stock reminder list callbacks: a nullable list, empty or error states, and cancel success.
 */
package com.wl.trade.reminder.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.remind.model.bean.StockRemindBean

interface StockRemindListView: IBaseView {
    fun onRemindListSuccess(remindList: MutableList<StockRemindBean>?)
    fun onRemindListEmpty()
    fun onRemindListError()
    fun onCancelSuccess()
}
