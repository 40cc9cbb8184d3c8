package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.bean.StockBean

interface StockListView2: IBaseView {
    /**
     * Replaces the list, while showMoreStockList appends the next page to it.
     */
    fun showStockList(list: List<StockBean>)
    fun showMoreStockList(list: List<StockBean>)
    fun showStockLoading()
    fun hideStockLoading()
    fun showStockEmpty()
    fun showStockError()
}
