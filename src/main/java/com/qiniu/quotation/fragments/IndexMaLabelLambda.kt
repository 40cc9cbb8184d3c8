/*
 * Adapts an IndexMaLabelFormatter, built once from the period string, into a Kotlin function type;
 * every call delegates to formatMaLabel.
 */
package com.qiniu.quotation.fragments

/**
 * The text of a moving average's value for a chart's line style, e.g. "MA5:12.34": the
 * [IndexMaLabelFormatter] of the periods ("5,10,20") as a function of the line's index and value.
 */
class IndexMaLabelLambda(maParams: String) : (Int, Float?) -> String {

    private val formatter = IndexMaLabelFormatter(maParams)

    override fun invoke(index: Int, value: Float?): String = formatter.formatMaLabel(index, value)
}
