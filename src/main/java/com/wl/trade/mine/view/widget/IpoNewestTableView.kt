/*
 * Inflates a fixed layout that holds a "more" link and three name/status text rows for the newest
 * IPO table. Tapping the link opens IpoNewestTableListActivity. setViewData writes list entries 0,
 * 1 and 2 into the first, second and third rows and ignores any further entries. A row with no
 * matching entry keeps whatever text it already had.
 */
package com.wl.trade.mine.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.wl.trade.R
import com.wl.trade.ipo.model.bean.IpoNewestTableBean
import com.wl.trade.ipo.view.activity.IpoNewestTableListActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class IpoNewestTableView : LinearLayout {
    /**
     * Inflation happens here, so the rows and the link listener exist before setViewData is first
     * called.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_ipo_newest_table_view, this)
        findViewById<TextView>(R.id.tv_newest_table_more)!!.onClick {
            IpoNewestTableListActivity.start(context)
        }
    }

    /**
     * For example, a list of five fills all three rows and drops the rest, while an empty list
     * leaves every row untouched.
     */
    fun setViewData(data: List<IpoNewestTableBean.ListBean>) {
        for (i in 0 until data.size) {
            when (i) {
                0 -> {
                    findViewById<TextView>(R.id.tv_table_stock_name_first)!!.also {
                        it.text = data[i].stock
                    }
                    findViewById<TextView>(R.id.tv_table_stock_status_first)!!.also {
                        it.text = data[i].status
                    }
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_table_stock_name_second)!!.also {
                        it.text = data[i].stock
                    }
                    findViewById<TextView>(R.id.tv_table_stock_status_second)!!.also {
                        it.text = data[i].status
                    }
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_table_stock_name_third)!!.also {
                        it.text = data[i].stock
                    }
                    findViewById<TextView>(R.id.tv_table_stock_status_third)!!.also {
                        it.text = data[i].status
                    }
                }
            }
        }
    }
}
