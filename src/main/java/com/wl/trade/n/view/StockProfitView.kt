/*
 * Callbacks for a stock profit screen: the fetched list, which may be null, the error and empty
 * states, and a profit rate delivered separately.
 */
package com.wl.trade.n.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.trade.model.bean.StockProfitListBean

/**
 * 股票收益 view接口 回调
 */
interface StockProfitView : IBaseView {

    fun onStockProfitListSuccess(stockProfitListBean: StockProfitListBean?)

    fun onStockProfitError()

    fun onStockProfitEmpty()

    fun onProfitRate(profitRate: Double)
}
