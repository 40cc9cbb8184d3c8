/*
 * Loads, caches and synchronises self-selected stock panels for a SelfStockView. The service is
 * created by whichever request method runs first and is reused after that. fetchSelfStocks and
 * syncSelfStocks save the panels through PanelMapper under m before updating the view.
 * syncSelfStocks also writes the group's asset ids to preferences as JSON. fetchStocksByIds only
 * pushes quote data, and reloadSelfStocks uploads follows and then posts a QuoteRequest on
 * EventBus.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import com.westock.common.CacheKeys
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.JsonUtils
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.mapper.PanelMapper
import com.wl.trade.quotation.repo.SelfStockService
import com.wl.trade.quotation.repo.impl.SelfStockServiceImpl
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

class SelfStockPresenter : BasePresenter<SelfStockView?>() {
    /**
     * Starts as null and is assigned on demand at the top of each request method. This is why the
     * later uses can rely on the !! operator.
     */
    private var selfStockModel: SelfStockService? = null


    fun fetchSelfStocks(m: String?, context: Context?) {
        if (selfStockModel == null) {
            selfStockModel = SelfStockServiceImpl()
        }
        val sub = selfStockModel!!.getFollowPanels(m)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<PanelBean>>(context, true) {
                override fun onSuccess(selfStocks: List<PanelBean>) {
                    // Returning early here also skips saveSelfStocks, so nothing is cached when no
                    // view is attached.
                    if (view == null) {
                        return
                    }
                    // Saving happens even for an empty list, so an empty result overwrites earlier
                    // saved panels for m.
                    saveSelfStocks(m, selfStocks)
                    if (CollectionUtils.isEmpty(selfStocks)) {
                        view!!.showEmptyView()
                    } else {
                        view!!.onPanelListLoaded(selfStocks)
                    }
                }

                // On failure this method shows the empty view, while syncSelfStocks and
                // fetchStocksByIds call checkEmptyState instead.
                override fun onFailure(throwable: Throwable) {
                    view?.showEmptyView()
                }
            })
        addSubscription(sub)
    }

    fun syncSelfStocks(m: String?, context: Context?) {
        if (selfStockModel == null) {
            selfStockModel = SelfStockServiceImpl()
        }
        val sub = selfStockModel!!.getGroupPanels(m)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<PanelBean>>(context, true) {
                override fun onSuccess(selfStocks: List<PanelBean>) {
                    if (view == null) {
                        return
                    }
                    // Keep the asset ids of the group in preferences as JSON
                    val assetIds = mutableListOf<String>()
                    // Example: panels with asset ids "A" and "B" give the list ["A","B"], which is
                    // serialised under the key built from m. An empty result still overwrites the
                    // stored ids.
                    selfStocks.forEach { assetIds.add(it.assetId) }
                    // The preference write comes before saveSelfStocks, so both stores are updated
                    // from the same response.
                    PreferenceUtils.putString(CacheKeys.buildKey(m), JsonUtils.toJson(assetIds))
                    saveSelfStocks(m, selfStocks)
                    if (CollectionUtils.isEmpty(selfStocks)) {
                        view!!.showEmptyView()
                    } else {
                        view!!.onPanelListLoaded(selfStocks)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    view?.checkEmptyState()
                }
            })
        addSubscription(sub)
    }

    fun fetchStocksByIds(assetIds: List<String>, context: Context?) {
        if (selfStockModel == null) {
            selfStockModel = SelfStockServiceImpl()
        }
        val sub = selfStockModel!!.getPanelsByIds(assetIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<PanelBean>>(context, true) {
                override fun onSuccess(selfStocks: List<PanelBean>) {
                    if (view == null) {
                        return
                    }
                    // Nothing is persisted here. An empty result calls checkEmptyState instead of
                    // showing the empty view, because this path only refreshes quote data.
                    if (CollectionUtils.isEmpty(selfStocks)) {
                        view!!.checkEmptyState()
                    } else {
                        view!!.onQuoteDataReceived(selfStocks)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    view?.checkEmptyState()
                }
            })
        addSubscription(sub)
    }


    /**
     * Public and stateless: it only delegates to PanelMapper with the same key and list the
     * request handlers use.
     */
    fun saveSelfStocks(s: String?, list: List<PanelBean>?) {
        PanelMapper.savePanels(s, list)
    }

    fun reloadSelfStocks(context: Context?) {
        if (selfStockModel == null) {
            selfStockModel = SelfStockServiceImpl()
        }
        val sub = selfStockModel!!.uploadFollowStocks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Any>(context, true) {
                // The upload's result value is ignored; only success or failure matters.
                override fun onSuccess(o: Any) {
                    if (view == null) {
                        return
                    }
                    view!!.onFollowSynced()
                    // The event is posted only after the view has been told, and only when a view
                    // is attached.
                    EventBus.getDefault().post(QuoteRequest(1002))
                }

                override fun onFailure(throwable: Throwable) {
                    view?.showSyncFailedDialog()
                }
            })
        addSubscription(sub)
    }
}
