/*
 * Fetches home-page data: IPO details and lists, recommended news, newest IPOs, today's new
 * listings, and quote panels for a set of asset codes. Panel loading splits the codes by market,
 * asks QuotationApi about each market that has codes, and zips both replies through MergeFunc into
 * one list.
 */
package com.wl.trade.data

import com.westock.common.utils.CollectionUtils
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.model.bean.IpoNewestTableBean
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.bean.RecommendNewsListBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.RxUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.quotation.net.QuotationApi
import com.wl.trade.net.header.SecurityRetrofit
import rx.Observable

class HomeDataRepository : BaseRepository() {

    fun getIpoInfo(stockCode: String): Observable<IpoInfoBean> {
        // This is the only fetcher here that passes its response through RxUtils.defaultProcess.
        return SecurityRetrofit.getInstance().api.getIpoInfo(stockCode).compose(RxUtils.defaultProcess())
    }


    fun getRecommendNews(pageNo: Int, pageSize: Int, author: String?): Observable<RecommendNewsListBean> {
        return SecurityRetrofit.getInstance().getRecommendNewsList(pageNo, pageSize, author)
    }

    fun getIpoInfoList(): Observable<ArrayList<IpoInfoBean>> {
        return SecurityRetrofit.getInstance().ipoInfoList
    }

    /**
     * Codes that are neither HK nor US stocks are dropped silently.
     * The panels arrive on the main thread (the home page shows them as they come).
     */
    fun getPanelsForAssets(assetIds: ArrayList<String>) = Observable.just(assetIds).flatMap { assets ->
        val hKassets = arrayListOf<String>()
        val usAssets = arrayListOf<String>()
        // Each code goes into at most one list. A code that passes both checks goes to HK because
        // that branch is tested first.
        assets.forEach {
            when {
                StockTypeUtils.isHkStock(it) -> hKassets.add(it)
                StockTypeUtils.isUsStock(it) -> usAssets.add(it)
            }
        }
        zipMarketLists(hKassets, usAssets)
    }
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())

    private fun zipMarketLists(
        hKassets: List<String>,
        usAssets: List<String>
    ): Observable<List<PanelBean>> {
        // Used in place of a market that has no codes. When both lists are empty, both zip inputs
        // are this observable and the result is an empty list.
        val emptyPanels = Observable.just(mutableListOf<PanelBean>())
        val panelBeanList1 = QuotationApi.getInstance().getPanelList(MarketType.HK, 1, hKassets)
        val panelBeanList2 = QuotationApi.getInstance().getPanelList(MarketType.US, 1, usAssets)
        // zip emits once both sides have emitted, with HK panels first. For example, two HK codes
        // and no US codes give only the HK panels. An error from either side ends the stream.
        return Observable.zip(if (CollectionUtils.isNotEmpty(hKassets)) panelBeanList1 else emptyPanels, if (CollectionUtils.isNotEmpty(usAssets)) panelBeanList2 else emptyPanels, MergeFunc)
    }

    fun getNewestIpos(count: String?): Observable<IpoNewestTableBean> {
        return SecurityRetrofit.getInstance().postNewestList(count)
    }

    fun getTodayGoPublicStocks(): Observable<ArrayList<String>> {
        return SecurityRetrofit.getInstance().todayGoPublicStock()
    }



}
