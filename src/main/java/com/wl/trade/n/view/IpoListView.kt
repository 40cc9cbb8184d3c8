/*
 * Callbacks for the IPO issue list screen. It has separate success and empty callbacks for the
 * first page and for load-more pages, plus callbacks for quota info and a finished entrust cancel.
 */
package com.wl.trade.n.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.trade.model.bean.IpoQtyInfoBean
import com.wl.trade.trade.model.bean.IpoStkListBean

/**
 * IPO发行列表 view接口 回调
 */
interface IpoListView : IBaseView {

    fun onIpoStkListSuccess(list: MutableList<IpoStkListBean.DataBean>)

    fun onIpoStkListError()

    fun onIpoStkListEmpty()

    fun onLoadMoreIpoStkListEmpty()

    fun onLoadMoreIpoStkListSuccess(list: MutableList<IpoStkListBean.DataBean>)

    fun onIpoQtyInfoSuccess(ipoQtyInfoBean: IpoQtyInfoBean?)

    fun onEntrustCancelSuccess()
}
