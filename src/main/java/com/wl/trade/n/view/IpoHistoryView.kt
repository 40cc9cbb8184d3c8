/*
 * Callbacks for a view showing IPO history strategy results: one receives the loaded bean, and the
 * others signal failure or no data.
 */
package com.wl.trade.n.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.trade.model.bean.IpoHistoryProductInfoBean

/**
 * IPO历史策略 view接口 回调
 */
interface IpoHistoryView : IBaseView {

    fun onHistoryStrategySuccess(ipoHistoryProductInfoBean: IpoHistoryProductInfoBean)

    fun onHistoryStrategyError()

    fun onHistoryStrategyEmpty()

}
