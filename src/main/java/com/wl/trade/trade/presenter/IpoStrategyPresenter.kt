/*
 * Runs the IPO requests behind one list screen: the user's quantity info for a product, a paged
 * list of its stocks, and cancelling the entrust for a product. Each call runs on an IO thread,
 * delivers its result on the main thread, and registers its subscription with the base presenter.
 * Results reach the view only through mView, so callbacks are dropped when no view is set.
 */
package com.wl.trade.trade.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.n.remote.IpoRequest
import com.wl.trade.n.view.IpoListView
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.trade.model.bean.IpoQtyInfoBean
import com.wl.trade.trade.model.bean.IpoStkListBean
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class IpoStrategyPresenter: BasePresenter<IpoListView>(){

    private val model : IpoRequest by lazy{ IpoRequest() }

    fun loadIpoQtyInfo(context: Context?, productId: String) {
        val profitSubscription = model.getUserIpoQtyInfo(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoQtyInfoBean>(context) {
                    override fun onSuccess(t: IpoQtyInfoBean?) {
                        mView?.onIpoQtyInfoSuccess(t)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failure is reported as a success with null, so the view's
                        // onIpoQtyInfoSuccess must treat a null bean as the error case.
                        mView?.onIpoQtyInfoSuccess(null)
                    }
                })
        addSubscription(profitSubscription)

    }

    fun loadIpoStkList(context: Context?, productId: String, pageNo: Int, pageSize: Int) {
        val profitSubscription = model.getIpoStkList(productId, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoStkListBean>(context) {
                    override fun onSuccess(t: IpoStkListBean) {

                        // Page 1 drives the first-page state and any later page drives the
                        // load-more state. For example, an empty page 3 calls
                        // onLoadMoreIpoStkListEmpty, while an empty page 1 calls
                        // onIpoStkListEmpty.
                        if (pageNo == 1) {
                            if (t!!.data.isEmpty()) {
                                mView?.onIpoStkListEmpty()
                            } else {
                                mView?.onIpoStkListSuccess(t!!.data)
                            }
                        } else {
                            if (t!!.data.isEmpty()) {
                                mView?.onLoadMoreIpoStkListEmpty()
                            } else {
                                mView?.onLoadMoreIpoStkListSuccess(t!!.data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)

                        // One error callback covers both first-page and load-more failures.
                        mView?.onIpoStkListError()
                    }
                })
        addSubscription(profitSubscription)
    }

    fun cancelEntrust(context: Context?, productId: String) {
        val profitSubscription = model.getEntrustCancel(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<String>(context, false) {

                    // Success shows the dismissed toast before telling the view. On failure only
                    // the exception message is toasted, and the view gets no callback.
                    override fun onSuccess(t: String?) {
                        ToastUtils.show(ResourceHelper.getString(R.string.dismissed_success))
                        mView?.onEntrustCancelSuccess()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.show(e.message)
                    }
                })
        addSubscription(profitSubscription)
    }
}
