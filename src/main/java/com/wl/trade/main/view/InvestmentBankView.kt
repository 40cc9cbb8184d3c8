/*
 * Callbacks for a bank list with data, empty and error states, plus a single grade detail.
 */
package com.wl.trade.main.view

import com.westock.common.baseclass.IBaseView
import com.wl.trade.mine.model.bean.GradeDetail
import com.wl.trade.mine.model.bean.InvestmentBank

interface InvestmentBankView: IBaseView {

    fun showBankList(bankList: MutableList<out InvestmentBank>)

    fun showBankEmpty()

    fun showBankError()

    fun showGradeDetail(gradeDetail: GradeDetail)
}
