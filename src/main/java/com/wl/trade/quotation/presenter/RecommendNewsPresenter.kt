/*
 * Loads recommended news pages from AdModel into a RecommendNewsView: type 1 loads the next page,
 * and any other type reloads page 1.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.main.bean.RecommendNewsListBean
import com.wl.trade.main.model.AdModel
import com.wl.trade.main.view.RecommendNewsView
import com.wl.trade.barite.net.ApiSubscriber
import rx.android.schedulers.AndroidSchedulers

class RecommendNewsPresenter : BasePresenter<RecommendNewsView>() {
    private val mAdModel by lazy { AdModel() }
    /** The last page (1 the first) that came back with news. */
    private var loadedPage = 1

    fun loadRecommendNews(context: Context, type: Int, pageSize: Int) {
        // Example: after page 3 returned news, type 1 requests page 4 and any other type requests
        // page 1.
        val page = if (type == 1) loadedPage + 1 else 1
        val subscription = mAdModel.getRecommendNewsList(page, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<RecommendNewsListBean>(context, true) {
                override fun onSuccess(t: RecommendNewsListBean) {
                    val data = t.data
                    // The counter advances only on a non-empty page, so after an empty type 1
                    // result the next load-more asks for the same page again.
                    if (data.isNotEmpty()) loadedPage = page
                    if (type == 1) {
                        if (data.isEmpty()) {
                            view?.hideLoading()
                        } else {
                            view?.showMoreRecommendList(data)
                        }
                    } else {
                        if (data.isEmpty()) {
                            view?.showRecommendEmpty()
                        } else {
                            view?.showRecommendList(data)
                        }
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
        addSubscription(subscription)
    }
}
