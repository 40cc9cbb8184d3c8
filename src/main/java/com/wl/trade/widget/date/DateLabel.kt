/*
 * Turns a "yyyy/MM/dd" string into either the marker "isToday" or a weekday name from key_207 to
 * key_213, judging US market dates by New York time. A parse error is printed and yields an empty
 * string.
 */
package com.wl.trade.widget.date

import android.annotation.SuppressLint
import com.wl.trade.R
import com.wl.trade.main.BaseApplication
import com.wl.trade.main.constant.MarketType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class DateLabel {
    companion object{
        private const val MINUTE_MILLIS = 60 * 1000L
        private const val HOUR_MILLIS: Long = 60 * MINUTE_MILLIS
        private const val DAY_MILLIS = HOUR_MILLIS * 24
        private const val MONTH_MILLIS = 31 * DAY_MILLIS
        @SuppressLint("SimpleDateFormat")
        fun formatDateLabel(str: String,type:MarketType): String {
            try {
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                val date = sdf.parse(str)
                val fmt = Calendar.getInstance()
                if (type==MarketType.US){
                    // The zone is set only after parsing, so the input stays midnight in the
                    // device zone while the today check and the reformat below use New York.
                    sdf.timeZone = TimeZone.getTimeZone("America/New_York")
                }
                if (sdf.format(fmt.time) == str) {
                    return "isToday"
                }
                // Reformatting and then reparsing moves the calendar to the start of that day as
                // the formatter's zone sees it.
                fmt.time = sdf.parse(sdf.format(date))
                // 星期序号：0 对应 key_207，依次递增. A US date reads a day early here (New York's
                // midnight seen in the device's zone, outside New York), so its number is taken as it is.
                return when (if (type==MarketType.US) fmt[Calendar.DAY_OF_WEEK] else fmt[Calendar.DAY_OF_WEEK] - 1) {
                    // For other markets DAY_OF_WEEK runs from 1 for Sunday to 7, so a Sunday gives
                    // 0 here and a Saturday gives 6, which takes the else branch.
                    0 -> BaseApplication.getApp().getString(R.string.key_207)
                    1 -> BaseApplication.getApp().getString(R.string.key_208)
                    2 -> BaseApplication.getApp().getString(R.string.key_209)
                    3 -> BaseApplication.getApp().getString(R.string.key_210)
                    4 -> BaseApplication.getApp().getString(R.string.key_211)
                    5 -> BaseApplication.getApp().getString(R.string.key_212)
                    else ->
                        BaseApplication.getApp().getString(R.string.key_213)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
