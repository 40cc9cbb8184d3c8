/*
 * Feeds a HomeDataView with follow groups, system notices, IPO counts, group panels, a cached
 * dialog ad and the Hong Kong index panel. Each load method starts one RxJava request, moves
 * delivery to the Android main thread and passes the result to the attached view through null-safe
 * calls, so a detached view simply receives nothing. Every method except loadAd registers its
 * subscription with addSubscription on the base presenter. The only state kept between calls is
 * followGroups. The methods do not depend on each other and can be called in any order.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.LogUtils
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.barite.net.BariteRetrofit
import com.wl.trade.data.FollowGroupRepository
import com.wl.trade.ipo.model.bean.IpoCountBean
import com.wl.trade.ipo.net.IpoCountApi
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.MarketIndexBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.bean.SystemNoticeBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.main.util.AdCache
import com.wl.trade.quotation.net.BaseQuotationRequest
import com.wl.trade.quotation.net.QuotationApi
import com.wl.trade.quotation.repo.SelfStockService
import com.wl.trade.quotation.repo.impl.SelfStockServiceImpl
import com.wl.trade.main.view.HomeDataView
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class SelfPresenter : BasePresenter<HomeDataView?>() {
    /**
     * Each of these collaborators is built lazily on first use, so a presenter that never calls a
     * given load method never constructs that repository or API.
     */
    private val groupModel by lazy { FollowGroupRepository() }
    private val ipoCountModel by lazy { IpoCountApi() }
    private val selfStockRepo: SelfStockService by lazy { SelfStockServiceImpl() }
    /**
     * Outlives each request, and is replaced only when a non-null result arrives; a null result
     * leaves the groups from an earlier load in place.
     */
    private val followGroups = mutableListOf<FollowGroup>()

    fun loadFollowGroups(context: Context) {
        val sub = groupModel.loadFollowGroups()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<FollowGroup>>(context, true) {
                override fun onSuccess(result: List<FollowGroup>?) {
                    if (result != null) {
                        followGroups.clear()
                        followGroups.addAll(result)
                    }
                }

                // Shows whatever the list holds once the request ends. After a null result this
                // re-shows older groups, and an empty list leads to no call at all.
                override fun onFinish() {
                    if (!CollectionUtils.isEmpty(followGroups)) {
                        view?.showFollowGroups(followGroups)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    view?.showLoadingError()
                }
            })
        addSubscription(sub)
    }

    fun removeGroup(context: Context, id: String) {
        val sub = BariteRetrofit.getInstance().deleteGroup(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Any?>(context) {
                // The response body is ignored; a successful delete only switches the view to its
                // empty index state.
                override fun onSuccess(result: Any?) {
                    view?.showIndexEmpty()
                }
            })
        addSubscription(sub)
    }

    fun loadSystemNotices(context: Context) {
        val sub = BariteRetrofit.getInstance()
            .getSystemNotices()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<SystemNoticeBean>>(context) {
                // A null list is dropped, but an empty list is still forwarded to the view.
                override fun onSuccess(result: List<SystemNoticeBean>?) {
                    if (result != null) {
                        view?.showNoticeList(result)
                    }
                }
            })
        addSubscription(sub)
    }

    fun loadIpoCount(context: Context) {
        val sub = ipoCountModel.getIpoCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : com.wl.trade.barite.net.ApiSubscriber<IpoCountBean?>(context, true) {
                // A null count is passed to the view unchanged, so the view has to handle it.
                override fun onSuccess(result: IpoCountBean?) {
                    view?.showIpoCount(result)
                }

                override fun onFailure(throwable: Throwable) {
                    view?.showPanelEmpty()
                }
            })
        addSubscription(sub)
    }

    fun loadGroupStocks(context: Context, groupId: String) {
        val sub = selfStockRepo.getGroupPanels(groupId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<PanelBean>>(context, true) {
                override fun onSuccess(result: List<PanelBean>?) {
                    if (result != null) {
                        view?.showPanelList(result)
                    }
                }
            })
        addSubscription(sub)
    }

    /**
     * Reads the dialog ad synchronously from AdCache; when there is none, no observable is created
     * and the view is not called.
     */
    fun loadAd() {
        val ad = AdCache.loadDialogAd()
        if (ad != null) {
            Observable
                .just(ad)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Ad>() {
                    override fun onSuccess(result: Ad) {
                        // Passes the captured ad rather than result; both hold the same object
                        // because Observable.just emits exactly that value.
                        view?.showAd(ad)
                    }

                    override fun onError(throwable: Throwable?) {
                        LogUtils.error(throwable?.message)
                    }
                })
        }
    }


    /**
     * The mapper is applied after observeOn, so the conversion from MarketIndexBean to a list runs
     * on the main thread.
     */
    fun loadIndexPanel() {
        val sub = QuotationApi.getInstance()
            .getMarketIndex(MarketType.HK)
            .observeOn(AndroidSchedulers.mainThread())
            .map(IndexListMapper)
            .subscribe(object : BaseQuotationRequest<List<IndexBean>>() {
                override fun onSuccess(result: List<IndexBean>?) {
                    // A null result skips the view. Because of the mapper, a bean without indices
                    // still reaches the view as an empty list.
                    result?.run { view?.onFetchIndexPanelBeanSuccess(this) }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                }
            })
        addSubscription(sub)
    }

    // Falls back to an empty list when the market index carries no indices
    private object IndexListMapper : Func1<MarketIndexBean?, List<IndexBean>> {
        /**
         * Both a null bean and a bean whose idxs is null produce a new empty ArrayList. For
         * example, idx = null returns [] rather than null.
         */
        override fun call(idx: MarketIndexBean?): List<IndexBean> {
            return idx?.idxs ?: arrayListOf()
        }
    }
}
