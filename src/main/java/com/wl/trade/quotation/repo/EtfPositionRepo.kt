/*
 * This is the contract for paged ETF positioned lists. Each call takes an asset id, a page size
 * limit and a skip offset.
 */
package com.wl.trade.quotation.repo

import com.wl.trade.quotation.repo.bean.EtfPositionedListBean
import rx.Observable

interface EtfPositionRepo {
    fun loadEtfPositionedStocks(assetId: String?, limit: Int, skip: Int): Observable<EtfPositionedListBean>

    fun loadEtfPositionedEntries(assetId: String?, limit: Int, skip: Int): Observable<EtfPositionedListBean>

}
