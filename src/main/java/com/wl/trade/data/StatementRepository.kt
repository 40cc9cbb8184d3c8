/*
 * Loads statement lists and looks up statement links, choosing the backend by type: "daily" and
 * "monthly" go to BariteRetrofit, and "fundMonthly" goes to FinancialRetrofit. Each Statement
 * built from a list keeps its type, so calling getStatementUrl on it uses the same backend, and
 * its url and date fields feed that lookup.
 */
package com.wl.trade.data

import com.wl.trade.barite.net.BariteRetrofit
import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.main.util.JsonEncryptor
import com.wl.trade.main.util.RxUtils
import com.wl.trade.mine.model.bean.Statement
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object StatementRepository {
    fun getStatements(type: String): Observable<List<Statement>> {
        val observable: Observable<List<Statement>> = when (type) {
            "daily", "monthly" ->
                BariteRetrofit.getInstance().getStatementList(type)
                    .map { list ->
                        list.map {
                            Statement(it.bill_title, it.bill_date, it.bill_url, type)
                        }.toList()
                    }
            "fundMonthly" -> {
                FinancialRetrofit.SINGLETON.service.fetchFundBill()
                    .map(RxUtils.JsonResultMapper())
                    .compose(RxUtils.defaultProcess())
                    .map { list ->
                        val statements = mutableListOf<Statement>()
                        // If the fund service returns a null list, the result is an empty list,
                        // not an error.
                        list.list?.forEach {
                            statements.add(Statement(it.billTitle, it.billMonth, it.billUrl, type))
                        }
                        statements.toList()
                    }
            }
            else -> {
                // Unknown types emit a single null list, so subscribers must handle null.
                Observable.just(null)
            }
        }
        return observable
    }

    fun getStatementUrl(statement: Statement): Observable<String> {
        val observable: Observable<String> = when (statement.type) {
            "daily", "monthly" ->
                BariteRetrofit.getInstance().queryStatementUrl(statement.url, typeCode(statement.type!!), statement.date)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        // This runs after observeOn, so dialog handling happens on the main
                        // thread. The value emitted is the response message.
                        RxUtils.handleDialogInfo(it.dialogInfo)
                        it.message
                    }
            "fundMonthly" -> {
                // The fund lookup sends the month inside an encrypted JSON body and does not use
                // the statement's url.
                val params = JSONObject()
                params.put("billMonth", statement.date)
                FinancialRetrofit.SINGLETON.service
                    .queryStatementUrl(JsonEncryptor.encrypt(params))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        RxUtils.handleDialogInfo(it.dialogInfo)
                        it.message
                    }
            }
            else -> {
                // Unknown types emit an empty string instead of failing.
                Observable.just("")
            }
        }
        return observable
    }

    /**
     * Maps "daily" to "1" and "monthly" to "2". Any other type gives an empty string.
     */
    private fun typeCode(type: String) = when (type) {
        "daily" -> "1"
        "monthly" -> "2"
        else -> ""
    }
}
