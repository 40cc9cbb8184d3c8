/*
 * Loads pages of recommended news filtered by author and tells the view whether the result is a
 * first page or an appended page. Page 1 drives showFirstNews or showNewsEmpty. Any other page
 * number drives showMoreNews or showMoreEmpty, so callers must pass 1 for a fresh load.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.data.HomeDataRepository
import com.wl.trade.main.bean.RecommendNewsListBean
import com.wl.trade.mine.view.IpoFirstNewsView

class IpoFirstNewsPresenter : BasePresenter<IpoFirstNewsView>() {
    private val  fistPageModel: HomeDataRepository by lazy {
        HomeDataRepository()
    }

    fun loadNews(context: Context,page: Int,pageSize: Int,author: String) {
        val subscription = fistPageModel.getRecommendNews(page,pageSize,
                author = author).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                object : com.wl.trade.barite.net.ApiSubscriber<RecommendNewsListBean>(context, false) {

                    // Runs the base error handling first, then shows the news error state
                    // regardless of which page failed.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view?.showNewsError()
                    }

                    override fun onSuccess(t: RecommendNewsListBean) {
                        // For example, page 1 with no items shows the empty state, while page 3
                        // with no items calls showMoreEmpty and leaves the items already shown.
                        if (page == 1){
                            if (t.data.isEmpty()){
                                view?.showNewsEmpty()
                                return
                            }
                            view?.showFirstNews(t.data)
                        } else {
                            if (t.data.isEmpty()){
                                view?.showMoreEmpty()
                                return
                            }
                            view?.showMoreNews(t.data)
                        }
                    }
                }
        )
        addSubscription(subscription)
    }

}
