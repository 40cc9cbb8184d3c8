/*
 * Serves ETF positioned stocks and entries by handing each call straight to the shared
 * RetrofitClient instance. It adds no thread switching, caching or argument checks.
 */
package com.wl.trade.quotation.repo.impl

import com.wl.trade.app.data.net.RetrofitClient
import com.wl.trade.quotation.repo.EtfPositionRepo
import com.wl.trade.quotation.repo.bean.EtfPositionedListBean
import rx.Observable

class EtfPositionRepoImpl : EtfPositionRepo {
    override fun loadEtfPositionedStocks(
        assetId: String?,
        limit: Int,
        skip: Int
    ): Observable<EtfPositionedListBean> {
        return RetrofitClient.getInstance().getEtfPositionedStocks(assetId, limit, skip)
    }

    /**
     * Takes the same arguments as the stocks call but uses a different client endpoint. Both calls
     * return the same list bean type.
     */
    override fun loadEtfPositionedEntries(
        assetId: String?,
        limit: Int,
        skip: Int
    ): Observable<EtfPositionedListBean> {
        return RetrofitClient.getInstance().getEtfPositionedEntries(assetId, limit, skip)
    }
}
