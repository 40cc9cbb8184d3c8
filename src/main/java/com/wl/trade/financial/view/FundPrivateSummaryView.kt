/*
 * Receives private fund summary state: loading, error text, a nullable summary, a nullable ad, and
 * the selected tab index.
 */
package com.wl.trade.financial.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.financial.model.bean.FundPrivateSummaryBean
import com.wl.trade.main.model.bean.Ad

interface FundPrivateSummaryView : IBaseView {

    fun onPrivateLoading()

    fun onPrivateError(error: String)

    fun onPrivateSummarySuccess(summary: FundPrivateSummaryBean.ResultBean?)

    fun onPrivateAdSuccess(ad: Ad?)

    fun onPrivateTabSelected(index: Int)
}
