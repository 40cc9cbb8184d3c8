/*
 * A file-private factory object that returns a fresh AssetsStatisticsAdapter each time it is
 * invoked.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.quotation.view.adapter.AssetsStatisticsAdapter

private object StatisticsTodayAdapterProvider : () -> AssetsStatisticsAdapter {
    override fun invoke() = AssetsStatisticsAdapter()
}
