/*
 * Renames a group on the server and, after a success, reports the new name to the view on the main
 * thread.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.mine.view.RenameView
import com.wl.trade.net.header.SecurityRetrofit
import rx.android.schedulers.AndroidSchedulers

/**
 * 重命名分组
 */
class RenamePresenter : BasePresenter<RenameView>() {

      fun renameGroup(context:Context, groupId: String, groupName:String) {
            addSubscription(
                    SecurityRetrofit.getInstance().renameGroup(groupId,groupName)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : ApiSubscriber<Any>(context) {
                                // The response is ignored; the view receives the name the caller
                                // sent, not a value read back from the server.
                                override fun onSuccess(t: Any?) {
                                    view?.onRenameSuccess(groupName)
                                }
                            })
            )
        }
}
