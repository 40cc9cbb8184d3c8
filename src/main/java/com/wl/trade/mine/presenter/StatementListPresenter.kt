/*
 * Loads the statements available for one statement type from StatementRepository. The result goes
 * to one of three view callbacks: a non-empty list, an empty or null result, or an error. The
 * request is subscribed on the IO scheduler and observed on the main thread, so the view is only
 * called from the UI thread.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.data.StatementRepository
import com.wl.trade.mine.model.bean.Statement
import com.wl.trade.mine.view.StatementListView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 获取对账单列表数据的逻辑处理
 */
class StatementListPresenter : BasePresenter<StatementListView>() {

    /**
     * 加载已可供查询的对账单列表
     *
     * @param type 对账单类型
     */
    fun loadStatements(context: Context, type: String) {
        addSubscription(
                StatementRepository.getStatements(type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ApiSubscriber<Any>(context) {
                            // super.onFailure runs first, so ApiSubscriber's own error handling
                            // still happens before the view shows its error state.
                            override fun onFailure(e: Throwable?) {
                                super.onFailure(e)
                                view?.onFetchStatementListError()
                            }

                            override fun onSuccess(t: Any?) {
                                // The subscriber is typed Any, so the result is cast to a nullable
                                // Statement list before it is sorted into a callback.
                                showStatements(t as List<Statement>?)
                            }

                            private fun showStatements(statements: List<Statement>?) {
                                // Null and empty both go to onFetchStatementListEmpty, so the
                                // success callback always gets at least one statement.
                                if (statements != null && !statements.isEmpty()) {
                                    view?.onFetchStatementListSuccess(statements)
                                } else {
                                    view?.onFetchStatementListEmpty()
                                }
                            }
                        })
        )
    }
}
