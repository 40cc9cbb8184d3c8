package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.bean.StockBean

interface StockListView2: IBaseView {
    /**
     * Appends a later page to the list, while showMoreStockList replaces it with the first page.
     */
    fun showStockList(list: List<StockBean>)
    fun showMoreStockList(list: List<StockBean>)
    fun showStockLoading()
    fun hideStockLoading()
    fun showStockEmpty()
    fun showStockError()
}
