/*
 * Fetches the ad entries for the "1011" argument from AdModel and reports them to an EtfNoticeView
 * as ETF notices, delivered on the main thread.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.main.model.AdModel
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.main.view.EtfNoticeView
import rx.android.schedulers.AndroidSchedulers

class UnderstandEtfPresenter : BasePresenter<EtfNoticeView?>() {
    private val adModel by lazy { AdModel() }

    fun loadEtfNotices(context: Context) {
        val sub = adModel.getAd("1011")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<Ad>>(context, true) {
                override fun onSuccess(result: List<Ad>) {
                    // An empty list counts as its own outcome, separate from a failed request.
                    if (CollectionUtils.isEmpty(result)) {
                        view?.onFetchEtfNoticesEmpty()
                    } else {
                        view?.onFetchEtfNoticesSuccess(result)
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    // The base failure handling runs before the view is told that the fetch
                    // failed.
                    super.onFailure(throwable)
                    view?.onFetchEtfNoticesFailed()
                }
            })
        addSubscription(sub)
    }
}
