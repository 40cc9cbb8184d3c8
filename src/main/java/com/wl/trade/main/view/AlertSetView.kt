/*
 * View callbacks for alert settings: a data string with an integer sign, or an error.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView

interface AlertSetView: IBaseView {
    fun showAlertSet(data: String, sign: Int)
    fun showAlertError()
}
