/*
 * Loads the data of the IPO centre's list page and hands each result to the SearchResultFragment
 * view. Every request is kept with addSubscription. Results reach the view on the main thread;
 * getTip leaves the threads to TipModel's Observable. The IPO list uses pageNo to decide between
 * replacing and appending on success, and between an error state and ending paging on failure. The
 * detail request reports a null payload as an error with an empty message.
 */
package com.wl.trade.ipo.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.common.contract.SearchResultFragment
import com.wl.trade.ipo.model.bean.IntentionIpoInfoApiBean
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.net.IpoInfoApi
import com.wl.trade.ipo.net.IpoListApi
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.model.TipModel
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The IPO centre's list page (MainIpoFragment): the IPO list page by page, the stocks with a
 * financing intention, the page's headline tip and one IPO's detail for the ballot share picture.
 */
class MainIpoPresenter : BasePresenter<SearchResultFragment>() {

    companion object {
        /** Tip type of the IPO centre's headline. */
        private const val TIP_TYPE_IPO = "3"
    }

    private val ipoListApi by lazy { IpoListApi() }
    private val ipoInfoApi by lazy { IpoInfoApi() }
    private val tipModel by lazy { TipModel() }

    /** Page 1 replaces the list (onIpoListSuccess), later pages are appended (onIpoListLoaded). */
    fun getIpoList(context: Context, pageNo: Int, pageSize: Int) {
        // Called before the request starts, so the view can show loading even for a later page.
        view?.onLoadStart()
        val subscription = ipoListApi.getIpoList(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<IpoInfoBean>>(context, true) {
                    override fun onSuccess(t: List<IpoInfoBean>) {
                        // The refresh state is reset on both success and failure, so the
                        // pull-to-refresh indicator always stops.
                        view?.resetRefreshStatus()
                        if (pageNo == 1) {
                            view?.onIpoListSuccess(t)
                        } else {
                            view?.onIpoListLoaded(t)
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        view?.resetRefreshStatus()
                        // A failed first page is an error state; a failed later page ends paging.
                        if (pageNo == 1) {
                            view?.onLoadError()
                        } else {
                            view?.onLoadFinished()
                        }
                    }
                })
        addSubscription(subscription)
    }

    /** The stocks with a financing intention; a failure shows none. */
    fun getIntentionIpoList(context: Context, pageNo: Int, pageSize: Int) {
        val subscription = ipoListApi.getIntentionIpoList(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<IntentionIpoInfoApiBean.DataBean>>(context, true) {
                    override fun onSuccess(t: List<IntentionIpoInfoApiBean.DataBean>) {
                        // The view is called exactly once per request, with the list on success or
                        // an empty list on failure.
                        view?.showFinancingIntention(t)
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        view?.showFinancingIntention(emptyList())
                    }
                })
        addSubscription(subscription)
    }

    fun getTip(context: Context) {
        // No subscribeOn or observeOn is set here, so the result arrives on whatever thread
        // TipModel's Observable uses.
        val subscription = tipModel.getTipMessage(TIP_TYPE_IPO)
                .subscribe(object : ApiSubscriber<TipBean?>(context, true) {
                    override fun onSuccess(t: TipBean?) {
                        // A null tip or one with an empty message is ignored, and any tip already
                        // shown stays.
                        if (t != null && !t.message.isNullOrEmpty()) {
                            view?.onTipSuccess(t)
                        }
                    }
                })
        addSubscription(subscription)
    }

    /** The detail of one IPO, for the picture shared after winning its ballot. */
    fun fetchIpoDetail(context: Context, stockCode: String) {
        val subscription = ipoInfoApi.getIpoInfo(stockCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoInfoBean?>(context) {
                    override fun onSuccess(t: IpoInfoBean?) {
                        if (t != null) {
                            // Success needs a non-null bean. A null payload goes to the error
                            // callback with an empty message.
                            view?.onFetchIPODetailSuccess(t)
                        } else {
                            view?.onFetchIPODetailError("")
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        // A throwable without a message is passed on as "".
                        view?.onFetchIPODetailError(e.message ?: "")
                    }
                })
        addSubscription(subscription)
    }
}
