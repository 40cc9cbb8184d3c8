/*
 * Information list callbacks with separate top and bottom lists, each with its own error callback
 * carrying the throwable, plus loading, refresh-done and ad-image hooks.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.bean.InformationBean
import com.wl.trade.main.model.bean.Ad

interface InformationView: IBaseView {
    fun showLoading()

    fun hideLoading()

    fun showTopList(list: List<InformationBean>)

    fun showTopListError(error: Throwable)

    fun showBottomList(list: List<InformationBean>)

    fun showBottomListError(error: Throwable)

    fun onRefreshDone()

    fun onAdPics(it: List<Ad>)
}
