/*
 * Loads advertisements for a FundAdView. loadAds asks AdModel for the ad list under a fixed code.
 * The subscriber sends a non-empty list to onAdPics, and an empty list or any error to onAdEmpty.
 * The subscription is registered with the base presenter through addSubscription.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.view.FundAdView
import com.wl.trade.main.model.AdModel
import com.wl.trade.main.model.bean.Ad

class AdPresenter : BasePresenter<FundAdView>() {

    private var adModel: AdModel = AdModel()


    /**
     * 根据 code 加载广告
     * @param context Context
     */
    fun loadAds(context: Context?) {
        val subscription = adModel.getAd("1000").subscribe(
            object : ApiSubscriber<List<Ad>>(context) {
                override fun onSuccess(data: List<Ad>) {
                    // Returns early when no view is attached, so a response that arrives late
                    // changes nothing.
                    if (mView == null) {
                        return
                    }
                    when {
                        CollectionUtils.isEmpty(data) -> mView?.onAdEmpty()
                        else -> mView?.onAdPics(data)
                    }
                }

                override fun onError(e: Throwable?) {
                    mView?.onAdEmpty()
                }
            })
        addSubscription(subscription)
    }
}
