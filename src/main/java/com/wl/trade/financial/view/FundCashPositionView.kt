/*
 * Receives cash fund position results. The position list and the summary each report success or
 * error separately, and an empty list has its own callback.
 */
package com.wl.trade.financial.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.financial.model.bean.FundCashPositionListDataBean
import com.wl.trade.financial.model.bean.FundCashPositionSummaryResultBean

interface FundCashPositionView : IBaseView {

    fun onPositionListSuccess(list: MutableList<FundCashPositionListDataBean>)

    fun onPositionError(msg: String)

    fun onPositionSummarySuccess(result:FundCashPositionSummaryResultBean)

    fun onPositionSummaryError(msg: String)

    fun onPositionListEmpty()

    fun onPositionListError(msg: String)
}
