/*
 * Handles the two server calls of authorization: requestAuth sends a request for an auth type and
 * region, and verifyAuthCode submits a code for the same type and region. Both switch to the
 * Android main thread before touching the view and register their subscription with the base
 * presenter. The two methods share no state, so the view decides when each one runs.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.BariteRetrofit
import com.wl.trade.barite.net.BariteSubscriber
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.mine.view.AuthView
import rx.android.schedulers.AndroidSchedulers

/**
 * 获取和验证授权的逻辑处理
 */
class AuthPresenter : BasePresenter<AuthView>() {

    /**
     * 发送验证请求
     */
    fun requestAuth(context: Context, authType: String, regionCode: String) {
        addSubscription(
                BariteRetrofit.getInstance().sendAuthRequest(authType, regionCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BariteSubscriber<Any?>(context) {
                            // Only success is overridden; a failed request falls to
                            // BariteSubscriber's own onFailure and the view gets no callback.
                            override fun onSuccess(t: Any?) {
                                view?.onAuthRequested()
                            }
                        })
        )
    }

    /**
     * 验证授权码
     */
    fun verifyAuthCode(context: Context, authCode: String, authType: String, regionCode: String) {
        addSubscription(
                BariteRetrofit.getInstance().verifyAuth(authType, authCode, regionCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BariteSubscriber<Any?>(context) {
                            // dismissWaiting is called on success and on failure alike, so a
                            // waiting indicator opened before the call is closed however it ends.
                            override fun onSuccess(t: Any?) {
                                view?.dismissWaiting()
                                view?.onAuthVerified()
                            }

                            override fun onFailure(e: Throwable?) {
                                view?.dismissWaiting()
                                // The error text goes straight to a toast; e and its message are
                                // nullable here.
                                ToastUtils.show(e?.message)
                            }
                        })
        )
    }
}
