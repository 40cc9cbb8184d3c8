/*
 * Both outcomes carry a non-null Kotlin String, so the screen always gets text to show.
 */
package com.wl.trade.mine.view

import com.westock.common.baseclass.IBaseView

/**
 * The statement sending screen's callbacks: the server's message when the statement was sent, or
 * the error message.
 */
interface StatementView : IBaseView {
    fun onSendStatementSuccess(msg: String)

    fun onSendStatementError(msg: String)
}
