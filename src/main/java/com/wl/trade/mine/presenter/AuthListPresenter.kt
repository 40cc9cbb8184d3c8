/*
 * Fetches the list of authentication types the user can pick from and passes it to the attached
 * view. loadAuthList subscribes to getAuthTypes and registers the subscription through
 * addSubscription. A success goes to onAuthListSuccess and a failure to onAuthListError.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.BariteRetrofit
import com.wl.trade.barite.net.BariteSubscriber
import com.wl.trade.mine.model.bean.CheckTypeBean
import com.wl.trade.mine.view.AuthListView

/**
 * 加载可认证类型列表数据
 */
class AuthListPresenter : BasePresenter<AuthListView>() {

    fun loadAuthList(context: Context) {
        // No observeOn is applied here: getAuthTypes already emits on the main thread.
        addSubscription(
                BariteRetrofit.getInstance().getAuthTypes()
                        .subscribe(object : BariteSubscriber<List<CheckTypeBean>>(context, true) {
                            override fun onSuccess(t: List<CheckTypeBean>) {
                                // The view is nullable, so if no view is attached the list is
                                // dropped instead of throwing.
                                view?.onAuthListSuccess(t)
                            }

                            override fun onFailure(e: Throwable?) {
                                view?.onAuthListError()
                            }
                        })
        )
    }
}
