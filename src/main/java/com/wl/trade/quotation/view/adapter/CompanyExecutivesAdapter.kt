/*
 * Lays out the executives table. Each row has a fixed name on the left and a horizontal
 * RecyclerView on the right holding seven bean fields. bindRecyclerView puts every row's inner
 * list into one shared set and hooks touch and scroll listeners, so scrolling one row moves all
 * the others to the same place. The last synced position and offset are kept here so a newly bound
 * row can start at the current scroll.
 */
package com.wl.trade.quotation.view.adapter

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.quotation.repo.bean.ExecutiveListBean

/**
 * 个股-公司资料适配器
 */

class CompanyExecutivesAdapter : BaseQuickAdapter<ExecutiveListBean.ListBean, BaseViewHolder>(R.layout.itme_company_executives) {
    /**
     * Last first-visible position and right edge copied from a scrolling row. Both stay -1 until
     * the first scroll, so new rows open at their start.
     */
    private var scrollPosition = -1
    private var scrollOffset = -1
    private val linkedRecyclerViews = HashSet<RecyclerView>()

    override fun convert(helper: BaseViewHolder?, bean: ExecutiveListBean.ListBean?) {
        helper ?: return
        bean ?: return
        helper.setText(R.id.tv_left, bean.name)

        // A new layout manager and inner adapter are made on every bind, so the cells always match
        // this bean, even in a recycled row.
        val recyclerView = helper.getView(R.id.rv_right) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val adapter = CompanyExecutivesTabRightAdapter()
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(false)

        // The array order sets the column order: position, salary, service date, education, age,
        // gender, updated.
        adapter.setNewData(arrayOf(bean.position, bean.salary, bean.serviceDate, bean.education, bean.age, bean.gender, bean.updated).toList())
        bindRecyclerView(recyclerView)
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (linearLayoutManager != null) {
            // The scroll is restored only when both values are positive, so a row bound before any
            // scroll opens at column 0.
            if (scrollPosition > 0 && scrollOffset > 0) {
                linearLayoutManager.scrollToPositionWithOffset(scrollPosition + 1, scrollOffset)
            }
        }
        linkedRecyclerViews.add(recyclerView)
        // A new touch on any row halts every linked row's fling. Returning false leaves the event
        // to the RecyclerView itself.
        recyclerView.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    linkedRecyclerViews.forEach {
                        it.stopScroll()
                    }
                }
            }
            false
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //拿到当前的LayoutManager 获得左右滚动的位置（第一个可见Item的id）和偏移(第一个可见Item的偏移量)
                val manager = recyclerView.layoutManager as LinearLayoutManager?
                val firstPosition = manager!!.findFirstVisibleItemPosition()
                val firstView = manager.getChildAt(0)
                if (firstView != null) {
                    // The right edge of the first visible cell is where the next cell starts, so
                    // scrolling the other rows to firstPosition + 1 at this offset lines them up.
                    // For example, cell 2 ending at x=40 puts cell 3 of each other row at x=40.
                    val firstOffset = manager.getDecoratedRight(firstView)
                    //当前的状态改了之后就需要调用当前指定View的LayoutManager的scrollToPositionWithOffset  滚动的位置（第一个可见Item的id）和偏移(第一个可见Item的偏移量)
                    linkedRecyclerViews.forEach {
                        //让所有的RecyclerView的滚动都相等 实现联动
                        if (recyclerView != it) {
                            (it.layoutManager as LinearLayoutManager)?.let {
                                scrollPosition = firstPosition
                                scrollOffset = firstOffset
                                it.scrollToPositionWithOffset(scrollPosition + 1, firstOffset)
                            }
                        }
                    }
                }
            }
        })
    }
}
