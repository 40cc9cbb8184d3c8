/*
 * A file-private factory object that returns a new AssetsStatisticsAdapter on every invoke, so
 * instances are never shared.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.quotation.view.adapter.AssetsStatisticsAdapter

private object AssetsAdapterProvider : () -> AssetsStatisticsAdapter {
    override fun invoke() = AssetsStatisticsAdapter()
}
