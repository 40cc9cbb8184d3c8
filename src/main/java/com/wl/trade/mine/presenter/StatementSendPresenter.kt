/*
 * Asks StatementRepository for the URL string of one statement and hands it to the view. The
 * request runs on the IO scheduler and its callbacks on the main thread. Both outcomes close the
 * waiting indicator before anything else reaches the view.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.westock.common.net.ApiException
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.data.StatementRepository
import com.wl.trade.mine.model.bean.Statement
import com.wl.trade.mine.view.StatementView
import com.westock.common.baseclass.BasePresenter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 发送对账单的逻辑处理
 */
class StatementSendPresenter : BasePresenter<StatementView>() {

    /**
     * 发送对账单
     */
    fun sendStatement(context: Context, statement: Statement) {
        addSubscription(
                StatementRepository.getStatementUrl(statement)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ApiSubscriber<String>(context, true) {
                            override fun onSuccess(t: String) {
                                view?.dismissWaiting()
                                view?.onSendStatementSuccess(t)
                            }

                            override fun onFailure(e: Throwable?) {
                                view?.dismissWaiting()
                                // Other codes and errors that are not ApiException only dismiss
                                // the waiting indicator; the view gets no error callback for them,
                                // and a null message arrives as an empty string.
                                if (e is ApiException) {
                                    if (e.code == 703) {
                                        // 仅错误码 703 时回调错误信息
                                        view?.onSendStatementError(e.message.orEmpty())
                                    }
                                }
                            }
                        })
        )
    }

}
