/*
 * Fetches notices of a given type and delivers the result, on the main thread, to whichever view
 * is attached when the response arrives.
 */
package com.wl.trade.main.util

import android.content.Context
import com.wl.trade.main.bean.NoticeInfoListBean
import com.wl.trade.main.ui.NoticeInfoView
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.net.header.SecurityRetrofit
import rx.android.schedulers.AndroidSchedulers

class NoticeInfoPresenter {
    /**
     * Nullable, so responses that arrive after setView(null) are dropped.
     */
    private var view: NoticeInfoView? = null

    fun setView(view: NoticeInfoView?) {
        this.view = view
    }

    fun loadNotices(context: Context, type: Int) {
        SecurityRetrofit.getService()
                .getNoticeInfo(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<NoticeInfoListBean?>(context, true) {
                    public override fun onFailure(t: Throwable) {
                        super.onFailure(t)
                        // A throwable without a message is reported as an empty string.
                        view?.showNoticeError(t.message ?: "")
                    }

                    public override fun onSuccess(response: NoticeInfoListBean?) {
                        if (response != null) {
                            view?.showNoticeInfo(response)
                        } else {
                            // A null body is reported as an error with an empty message.
                            view?.showNoticeError("")
                        }
                    }
                })
    }
}
