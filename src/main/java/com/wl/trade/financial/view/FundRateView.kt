/*
 * Reports fund rate and fund info load failures as message strings.
 */
package com.wl.trade.financial.view

import com.westock.common.baseclass.IView

interface FundRateView : IView {

    fun onFundRateError(msg:String)

    fun onFundInfoError(msg:String)
}
