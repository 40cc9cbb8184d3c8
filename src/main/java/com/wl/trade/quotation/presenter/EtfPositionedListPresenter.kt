/*
 * Loads paged ETF holdings, either individual stocks or industries depending on the input type,
 * and pushes the results to the attached view. refresh always asks the repository for the first 30
 * rows at offset 0, while loadMore asks for 30 rows starting at the stored skip offset. Both fetch
 * on the IO scheduler, deliver on the main thread and register the subscription with the base
 * presenter. The shared skip field links the two calls: a response that advances the list stores
 * the server's skip value, so loadMore continues from where the last successful page ended.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.quotation.repo.EtfPositionRepo
import com.wl.trade.quotation.repo.bean.EtfPositionedListBean
import com.wl.trade.quotation.repo.impl.EtfPositionRepoImpl
import com.wl.trade.main.view.EtfPositionedView
import com.wl.trade.quotation.view.activity.EtfPositionedListActivity
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @Description : ETF 标的持仓列表Presenter
 */
class EtfPositionedListPresenter : BasePresenter<EtfPositionedView>() {
    /**
     * Created on first use and then reused for every refresh and loadMore request.
     */
    private val mEtfPositionedListRepo: EtfPositionRepo by lazy {
        EtfPositionRepoImpl()
    }
    /**
     * Offset passed to loadMore. It starts at 0 and changes only when a response is accepted, so
     * an empty refresh leaves the previous value in place.
     */
    private var skip = 0

    /**
     * 下拉刷新数据
     * @param assetId 资产id
     * @param type 标的类型
     */
    fun refresh(context: Context, assetId: String?, type: EtfPositionedListActivity.InputType?) {
        // Only ALL_STOCKS and ALL_INDUSTRIES map to a request; a null or any other type yields no
        // observable.
        val etfPositionedListBeanObservable =
                when (type) {
                    EtfPositionedListActivity.InputType.ALL_STOCKS -> {
                        // 个股
                        mEtfPositionedListRepo.loadEtfPositionedStocks(assetId, 30, 0)
                    }
                    EtfPositionedListActivity.InputType.ALL_INDUSTRIES -> {
                        // 行业
                        mEtfPositionedListRepo.loadEtfPositionedEntries(assetId, 30, 0)
                    }
                    else -> null
                }
        // With nothing to request, the view's refresh status is still reset before returning.
        if (etfPositionedListBeanObservable == null) {
            view?.resetRefreshStatus()
            return
        }
        val subscriber = etfPositionedListBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : ApiSubscriber<EtfPositionedListBean>(context) {
                            // The base handler runs first, then the view gets both the list error
                            // and the refresh reset.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                view?.onPositionedListError()
                                view?.resetRefreshStatus()
                            }

                            // The refresh status is reset on every response before the content is
                            // checked. A null bean counts as an error and an empty item list
                            // counts as empty, and skip advances only when rows arrive.
                            override fun onNext(bean: EtfPositionedListBean?) {
                                view?.resetRefreshStatus()
                                if (bean == null) {
                                    view?.onPositionedListError()
                                    return
                                }

                                if (!bean.items.isNullOrEmpty()) {
                                    view?.onPositionedList(bean.items)
                                    skip = bean.skip
                                } else {
                                    view?.onPositionedListEmpty()
                                }
                            }
                        }
                )
        addSubscription(subscriber)
    }

    /**
     * 加载更多数据
     * @param assetId 资产id
     * @param type 标的类型
     */
    fun loadMore(context: Context, assetId: String? , type: EtfPositionedListActivity.InputType?){
        // Uses the same type mapping as refresh, but starts from the stored skip instead of 0.
        val etfPositionedListBeanObservable =
                when (type) {
                    EtfPositionedListActivity.InputType.ALL_STOCKS -> {
                        // 个股
                        mEtfPositionedListRepo.loadEtfPositionedStocks(assetId,30,skip)
                    }
                    EtfPositionedListActivity.InputType.ALL_INDUSTRIES -> {
                        // 行业
                        mEtfPositionedListRepo.loadEtfPositionedEntries(assetId,30,skip)
                    }
                    else -> null
                }
        // An unmapped type is reported as a load-more error, without a refresh reset.
        if (etfPositionedListBeanObservable == null) {
            view?.onMorePositionedListError()
            return
        }
        val subscriber = etfPositionedListBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<EtfPositionedListBean>(context){
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.onMorePositionedListError()
                    }

                    override fun onNext(bean: EtfPositionedListBean?) {
                        if (bean == null) {
                            view?.onMorePositionedListEmpty()
                            return
                        }

                        // The page is accepted when it has items or when the server's skip differs
                        // from the stored one. For example, a stored skip of 30 and a response
                        // skip of 60 calls onMorePositionedList and stores 60. An empty response
                        // whose skip is still 30 calls onNoMorePositioned.
                        if (!bean.items.isNullOrEmpty() || skip != bean.skip) {
                            view?.onMorePositionedList(bean.items)
                            skip = bean.skip
                        } else {
                            view?.onNoMorePositioned()
                        }
                    }
                })
        addSubscription(subscriber)
    }
}
