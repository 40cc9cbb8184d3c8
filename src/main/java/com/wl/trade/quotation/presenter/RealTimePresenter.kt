/*
 * Pages a real-time news feed into a NewsView. loadNews fetches a first batch when lastId is
 * empty, or the batch for a given id otherwise. On success, assignDateTitles marks where each day
 * starts and ends before the items are shown at the top or bottom. lastNewsId is the paging
 * cursor, initialLoad goes to the repository until the first success, and lastNewsDate and
 * lastNews carry day grouping from one page to the next.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import android.text.TextUtils
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.DateUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.main.bean.News
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.quotation.repo.NewsService
import com.wl.trade.quotation.repo.impl.NewsServiceImpl
import com.wl.trade.main.view.NewsView
import rx.android.schedulers.AndroidSchedulers
import java.util.Date

/**
 * 实时快讯新闻presenter
 */
class RealTimePresenter : BasePresenter<NewsView>() {

    private val mRealTimeNewsRepo: NewsService by lazy { NewsServiceImpl() }

    private var lastNewsId: String? = null
    private var initialLoad = true
    private var lastNewsDate: Date? = null // 保存新闻列表最后一条的日期，用来判断下一条新闻是否与其同一天
    private var lastNews: News? = null // 保存新闻列表最后一条新闻，日期变化时为其设置currentDayLast参数

    /**
     * @param resetLast 是否重置上一条数据的状态
     */
    private fun assignDateTitles(list: List<News>, resetLast: Boolean) {
        // 重新加载第一批数据时，重置上一条新闻及其日期
        if (resetLast) {
            lastNewsDate = null
            lastNews = null
        }
        // Example after a reset with today A, today B, yesterday C, yesterday D and older E: A
        // gets the date plus today, B nothing, C the yesterday title with B marked as the day's
        // last, D nothing, and E a bare date with D marked.
        list.forEach {
            val date = Date(NumberUtils2.toLong(it.date))
            val today = Date()
            val yesterday = DateUtils.getYesterday()
            // 默认不是当日最后一条
            it.isCurrentDayLast = false
            // A today item gets a title only as the first item after a reset, and it never marks
            // the previous item.
            if (DateUtils.isSameDay(today, date)) {
                // 今天的新闻
                if (lastNewsDate == null) {
                    it.dateTitle = "${DateUtils.formatDate(date, "yyyy.MM.dd")} ${ResourceHelper.str(R.string.today)}"
                }
            } else if (DateUtils.isSameDay(yesterday, date)
                && !(lastNewsDate != null && DateUtils.isSameDay(yesterday, lastNewsDate!!))
            ) {
                // 昨天的新闻，且上一条不是昨天的
                it.dateTitle = "${DateUtils.formatDate(date, "yyyy.MM.dd")} ${ResourceHelper.str(R.string.yesterday)}"
                // The marked item may sit on a page already shown, because lastNews survives
                // between calls when resetLast is false.
                lastNews?.apply { isCurrentDayLast = true }
            } else if (lastNewsDate == null || !DateUtils.isSameDay(lastNewsDate!!, date)) {
                // 其他日期的新闻（当前列表的第一条或者当前列表其他新闻与前一条日期不同的情况）
                it.dateTitle = "${DateUtils.formatDate(date, "yyyy.MM.dd")}"
                lastNews?.apply { isCurrentDayLast = true }
            }
            lastNewsDate = date
            lastNews = it
        }
    }

    // 以暂存的最后一条新闻id为起点加载新闻
    fun refreshNews(context: Context) {
        // Before any batch has stored an id, this acts as a first-batch request; after that, it is
        // a load-more.
        loadNews(context, lastNewsId, 30)
    }

    /**
     * 请求新闻列表
     * @param lastId 列表中获取的某条新闻id，如果为空则请求第一批数据
     * @param count 最大获取数量
     */
    fun loadNews(context: Context, lastId: String? = null, count: Int = 30) {
        // Refresh versus load-more depends only on lastId being empty, and that also decides
        // whether day grouping restarts.
        val isRefresh = TextUtils.isEmpty(lastId)
        val subscription = mRealTimeNewsRepo.getNewsList("7", lastId, count, initialLoad)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<List<News>>(context) {
                override fun onSuccess(t: List<News>?) {
                    // Returning when no view is attached also skips updating lastNewsId and
                    // initialLoad, so the next call repeats the same parameters.
                    with(view ?: return) {
                        if (!t.isNullOrEmpty()) {
                            assignDateTitles(t, isRefresh)
                            if (isRefresh) {
                                // 下拉刷新：显示列表并复原刷新状态
                                showTopList(t)
                                resetRefreshStatus()
                            } else {
                                // 上拉加载
                                showBottomList(t)
                            }
                            // 暂存最后一条（空数据不更新保存id）
                            lastNewsId = t[t.size - 1].newsId
                        } else {
                            if (isRefresh) {
                                // 处理下拉刷新请求
                                hideLoading()
                                resetRefreshStatus()
                            } else {
                                // 处理上拉加载请求
                                onRefreshDone()
                            }
                        }
                        // Set after any successful reply, empty or not, but never after an error.
                        initialLoad = false
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    with(view ?: return) {
                        if (isRefresh) {
                            // 加载数据失败需要显示加载失败提示
                            showBottomListError(e)
                            // 下拉刷新没有处理成功也需要复原刷新状态
                            resetRefreshStatus()
                        } else {
                            showTopListError(e)
                        }
                    }
                }
            })
        addSubscription(subscription)
    }
}
