/*
 * Formats axis values as grouped two-decimal percentages after multiplying by 100, so 0.1234
 * becomes "12.34 %"; one shared instance sits in the companion.
 */
package com.wl.trade.mine.view.activity

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.DecimalFormat

internal class PercentFormatter : IAxisValueFormatter {


    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // 转换成数字格式的字符串数据
        val df = DecimalFormat("###,###,##0.00")
        return df.format((value * 100)) + " %"
    }

    companion object {
        val instance = PercentFormatter()
    }
}
