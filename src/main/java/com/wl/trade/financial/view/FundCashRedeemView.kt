/*
 * Receives cash fund redemption outcomes. Detail and risk config each arrive or fail with a
 * Throwable, and a redemption ends in success with its order, a timeout, or another error.
 */
package com.wl.trade.financial.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.financial.model.bean.FundCashDetailResult
import com.wl.trade.financial.model.bean.FundCashOrderBean
import com.wl.trade.financial.model.bean.FundCashRiskConfigResult

interface FundCashRedeemView : IBaseView {

    fun onDetailInfo(result: FundCashDetailResult)

    fun onDetailInfoError(error: Throwable)

    fun onRiskConfigInfo(result: FundCashRiskConfigResult)

    fun onRiskConfigError(error: Throwable)

    fun onRedeemSuccess(order: FundCashOrderBean)

    fun onRedeemOtherError()

    fun onRedeemTimeOut()
}
