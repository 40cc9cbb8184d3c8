/*
 * Empty results have a callback of their own, separate from success with a list. The error
 * callback carries no detail.
 */
package com.wl.trade.mine.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.mine.model.bean.Statement

/**
 * The statement list screen's callbacks: the statements of the chosen type, none, or a failure.
 */
interface StatementListView : IBaseView {
    fun onFetchStatementListSuccess(list: List<Statement>)

    fun onFetchStatementListError()

    fun onFetchStatementListEmpty()
}
