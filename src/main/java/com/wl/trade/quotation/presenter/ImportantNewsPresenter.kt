/*
 * Loads a banner ad list and the news list for an InformationView, delivering both on the main
 * thread. The news list is paged with a cursor, which is the artId of the last article received.
 * loadNews with a null or empty cursor acts as a refresh and with a cursor fetches the next page;
 * loadNextPage supplies the stored cursor. Each non-empty page moves the cursor, and the first
 * successful response clears isInitialLoad, which every repository call receives.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import android.text.TextUtils
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.main.bean.InformationBean
import com.wl.trade.main.model.AdModel
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.quotation.repo.ImportantNewsService
import com.wl.trade.quotation.repo.impl.ImportantNewsServiceImpl
import com.wl.trade.main.view.InformationView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 要闻 presenter
 * */
class ImportantNewsPresenter : BasePresenter<InformationView>() {

    companion object {
        private val PAGE_SIZE: Int = 30
    }

    private val mImportantNewsRepo: ImportantNewsService by lazy {
        ImportantNewsServiceImpl()
    }

    // 加载更多参数
    private var lastArtId: String? = null
    // 是否首次加载
    private var isInitialLoad = true

    private val mAdModel by lazy { AdModel() }

    /**
     * 加载广告图片
     */

    fun loadAdPics(context: Context) {
        // Requests the ads for a fixed id string. A null or empty result calls showLoading instead
        // of onAdPics.
        val subscription = mAdModel.getAd("1007")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<Ad>>(context) {
                    override fun onNext(t: List<Ad>?) {
                        if (view == null) {
                            return
                        }
                        if (t.isNullOrEmpty()) {
                            view?.showLoading()
                        } else {
                            view?.onAdPics(t)
                        }
                    }
                })
        addSubscription(subscription)
    }

    /**
     * 加载更多
     */
    fun loadNextPage(context: Context) {
        // Until a non-empty page has arrived, lastArtId is null, so this call takes the refresh
        // path.
        loadNews(context, lastArtId)
    }

    /**
     * 加载要闻列表：lastArtId 为空时刷新，否则加载更多
     * pageSize 返回条数
     */
    fun loadNews(context: Context, lastArtId: String? = null, pageSize: Int = PAGE_SIZE) {

        // True for the refresh path. For example, loadNews(ctx) gives true and loadNews(ctx,
        // "123") gives false.
        val needLoadMore: Boolean = TextUtils.isEmpty(lastArtId)

        val subscription: Subscription = mImportantNewsRepo.getImportantNews(lastArtId, pageSize, isInitialLoad)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<InformationBean>>(context) {
                    override fun onNext(list: List<InformationBean>?) {
                        if (view == null) {
                            return
                        }
                        // A non-empty refresh fills the top list and resets the refresh status,
                        // while a next page is appended to the bottom list.
                        if (!list.isNullOrEmpty()) {
                            if (needLoadMore) {
                                view?.showTopList(list)
                                view?.resetRefreshStatus()
                            } else {
                                view?.showBottomList(list)
                            }
                            // The last item's artId becomes the cursor that loadNextPage sends.
                            val lastIndex = list.size - 1
                            this@ImportantNewsPresenter.lastArtId = list[lastIndex].artId
                        } else if (needLoadMore) {
                            view?.hideLoading()
                            view?.resetRefreshStatus()
                        } else {
                            view?.onRefreshDone()
                        }
                        // Cleared after any successful response, even an empty one; an error
                        // leaves it set for the next call.
                        isInitialLoad = false
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (view == null) {
                            return
                        }
                        // On the refresh path the error goes to showBottomListError with a refresh
                        // reset; on the next-page path it goes to showTopListError.
                        if (needLoadMore) {
                            view?.showBottomListError(e)
                            view?.resetRefreshStatus()
                        } else {
                            view?.showTopListError(e)
                        }

                    }
                })
        addSubscription(subscription)
    }
}
