/*
 * Callbacks for loading ETF notices: success with ads, empty, or failure.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.model.bean.Ad

interface EtfNoticeView: IBaseView {
    fun onFetchEtfNoticesSuccess(list: List<Ad>)
    fun onFetchEtfNoticesEmpty()
    fun onFetchEtfNoticesFailed()
}
