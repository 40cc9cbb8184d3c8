/*
 * Callbacks for a paged positioned list. The first-page methods report data, empty or error. The
 * more-methods do the same for later pages and add a no-more signal.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.quotation.repo.bean.EtfPositionedInfoBean

interface EtfPositionedView: IBaseView {
    fun onPositionedList(list: MutableList<out EtfPositionedInfoBean>)
    fun onPositionedListEmpty()
    fun onPositionedListError()

    fun onMorePositionedList(list: List<out EtfPositionedInfoBean>)
    fun onNoMorePositioned()
    fun onMorePositionedListEmpty()
    fun onMorePositionedListError()
}
