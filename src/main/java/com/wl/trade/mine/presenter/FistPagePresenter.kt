/*
 * Loads the data behind a first page: ads, one IPO's info, an IPO list, panels for a set of asset
 * ids, and the strings from getTodayGoPublicStocks shown as favorite codes. Each load method
 * subscribes to a lazily built model call and registers the subscription with the base presenter.
 * Results go to view callbacks, and empty collections go to the view's empty-state callbacks
 * instead of the list ones. The loads share only the view, so they can run in any order.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.data.HomeDataRepository
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.model.AdModel
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.mine.view.FistPageView

class FistPagePresenter : BasePresenter<FistPageView>() {
    private val adModel: AdModel by lazy { AdModel() }
    private val  fistPageModel:HomeDataRepository by lazy {
        HomeDataRepository()
    }
    fun loadAdPics(context: Context?) {
        // Ads are requested with the fixed key "1002". An empty result and an error both lead to
        // showAdEmpty, so the view shows the same state for no ads and a failed request.
        val subscription = adModel.getAd("1002").subscribe(
            object : ApiSubscriber<List<Ad>>(context) {
                override fun onSuccess(ads: List<Ad>) {
                    // Returning early when no view is attached is what keeps the later !! calls
                    // from throwing.
                    if (view == null) return
                    if (CollectionUtils.isEmpty(ads)) {
                        view!!.showAdEmpty()
                    } else {
                        view!!.onAdPics(ads)
                    }
                }

                override fun onError(e: Throwable?) {
                    view?.showAdEmpty()
                }
            }
        )
        addSubscription(subscription)
    }
    fun loadIpoInfo(context: Context,stockCode: String) {
        val subscription = fistPageModel.getIpoInfo(stockCode).subscribe(
                object : com.wl.trade.barite.net.ApiSubscriber<IpoInfoBean>(context) {
                    override fun onFailure(throwable: Throwable) {
                        // A null error message becomes an empty string, so showIpoError always
                        // receives a non-null String.
                        view?.showIpoError(throwable.message?:"")
                    }

                    override fun onSuccess(t: IpoInfoBean) {
                        view?.showIpoInfo(t)
                    }
                }
        )
        addSubscription(subscription)
    }

    fun loadIpoList(context: Context) {
        val subscription = fistPageModel.getIpoInfoList().subscribe(
                object : com.wl.trade.barite.net.ApiSubscriber<ArrayList<IpoInfoBean>>(context, true) {
                    override fun onFailure(throwable: Throwable) {
                        view?.showIpoEmpty()
                    }

                    override fun onSuccess(t: ArrayList<IpoInfoBean>) {
                        // An empty list and a failed request both end in showIpoEmpty, so the view
                        // cannot tell them apart.
                        if (t.isEmpty()){
                            view?.showIpoEmpty()
                            return
                        }
                        view?.showIpoList(t)
                    }
                }
        )
        addSubscription(subscription)
    }

    fun loadPanels(context: Context,assetIds:java.util.ArrayList<String>) {
        val subscription = fistPageModel.getPanelsForAssets(assetIds).subscribe(
                object : com.wl.trade.barite.net.ApiSubscriber<List<PanelBean>>(context, true) {
                    // Unlike loadIpoList, a failure here has its own showPanelsError callback,
                    // separate from the empty case.
                    override fun onFailure(e: Throwable?) {
                        view?.showPanelsError()
                    }

                    override fun onSuccess(t: List<PanelBean>) {
                        if (CollectionUtils.isEmpty(t)){
                            view?.showPanelsEmpty()
                            return
                        }
                        view?.showPanels(t)
                    }
                }
        )
        addSubscription(subscription)
    }

    fun loadFavoriteCodes(context: Context) {
        val subscription = fistPageModel.getTodayGoPublicStocks().subscribe(
                object : com.wl.trade.barite.net.ApiSubscriber<ArrayList<String>>(context,false) {
                    override fun onSuccess(t: ArrayList<String>) {
                        // Only the empty and non-empty cases are handled; failures fall through to
                        // ApiSubscriber's default handling.
                        if (t.size == 0){
                            view?.showFavoritesEmpty()
                            return
                        }
                        view?.showFavoriteCodes(t)
                    }
                }
        )
        addSubscription(subscription)
    }
}
