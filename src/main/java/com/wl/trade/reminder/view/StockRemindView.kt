/*
 * Callbacks for fetching one stock reminder, a fetch error, and a successful save.
 */
package com.wl.trade.reminder.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.remind.model.bean.StockRemindBean

interface StockRemindView: IBaseView {
    fun onFetchRemindSuccess(remindBean: StockRemindBean)
    fun onFetchRemindError()
    fun onSaveRemindSuccess()
}
