/*
 * Four callbacks: one for the rating summary, whose argument may be null, and three for the bank
 * list: its rows, an empty state and an error state.
 */
package com.wl.trade.quotation.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.mine.model.bean.GradeDetail
import com.wl.trade.mine.model.bean.InvestmentBank

/**
 * The stock rating page, as StockGradePresenter feeds it: the rating summary and the list of
 * investment banks' ratings.
 */
interface StockGradeView : IBaseView {
    fun showGradeDetail(detail: GradeDetail?)

    fun showBankList(list: List<InvestmentBank>)

    fun showBankEmpty()

    fun showBankError()
}
