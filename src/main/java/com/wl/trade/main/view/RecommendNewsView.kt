/*
 * Recommended-news callbacks: the first load gives a list or an empty state, and later loads give
 * a mutable list of more items.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.bean.RecommendNewsListBean

interface RecommendNewsView : IBaseView {

    fun hideLoading()
    fun showRecommendList(list: List<RecommendNewsListBean.DataBean>)
    fun showRecommendEmpty()
    fun showMoreRecommendList(list: MutableList<RecommendNewsListBean.DataBean>)
}
