/*
 * News callbacks for top and bottom lists, whose error callbacks may receive a null throwable.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.bean.News

interface NewsView: IBaseView {
    fun hideLoading()

    fun showTopList(list: List<News>)

    fun showTopListError(error: Throwable?)

    fun showBottomList(list: List<News>)

    fun showBottomListError(error: Throwable?)

    fun onRefreshDone()
}
