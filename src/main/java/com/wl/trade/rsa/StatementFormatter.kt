/*
 * Turns a Statement into display text: a dashed date and a type label. Java callers reach these
 * functions through the StatementFormatter class.
 */
@file:JvmName("StatementFormatter")

package com.wl.trade.rsa

import com.wl.trade.R
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.mine.model.bean.Statement

fun formatDate(statement: Statement?): String? {
    statement?: return null
    var date = ""
    when (statement.type) {
        "daily" -> {
            // Inserting at 6 before 4 keeps the first index valid, so "12345678" becomes
            // "1234-56-78". Other lengths, and other types, give an empty string.
            if (statement.date!!.length == 8) {
                date = StringBuilder(statement.date!!).insert(6, "-").insert(4, "-").toString()
            }
        }
        "monthly" -> {
            if (statement.date!!.length == 6) {
                date = StringBuilder(statement.date!!).insert(4, "-").toString()
            }
        }
    }
    return date
}

fun getTypeLabel(statement: Statement?): String? {
    statement?: return null
    when (statement.type) {
        "daily" -> {
            return ResourceHelper.getString(R.string.service_day)
        }
        "monthly" -> {
            return ResourceHelper.getString(R.string.service_month)
        }
        "fundMonthly" -> {
            return statement.title
        }
    }
    return ""
}
