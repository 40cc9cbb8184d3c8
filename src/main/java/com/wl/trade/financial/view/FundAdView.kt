/*
 * Reports ad loading results: either no ads, or the list of ads to show.
 */
package com.wl.trade.financial.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.model.bean.Ad

/**
 * 理财广告
 */

interface FundAdView : IBaseView {
    fun onAdEmpty()

    /**
     * 广告列表
     */
    fun onAdPics(list: List<Ad>)
}
