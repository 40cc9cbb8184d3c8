package com.wl.trade.main.util

import com.wl.trade.ipo.view.activity.IpoDetailsActivity

// Maps the old IPO detail activity name to IpoDetailsActivity; other names pass through.
fun resolveActivityClass(packageName: String, host: String): String {
    // Joins packageName and host with no separator; for example, "com.wl.trade.ipo.view.activity."
    // + "IpoDetailActivity" matches the first case.
    return when ("$packageName$host") {
        "com.wl.trade.ipo.view.activity.IpoDetailActivity" -> IpoDetailsActivity::class.java.name
        else -> "$packageName$host"
    }
}
