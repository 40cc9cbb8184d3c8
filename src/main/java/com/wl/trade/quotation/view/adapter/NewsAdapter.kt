/*
 * Renders news-flash rows with a formatted title, the time of day taken from the item's timestamp,
 * the newsId in the source slot and an optional date header. When dateTitle is non-empty, the
 * header and the link icon show with dp-based margins. Otherwise both are gone and the margins are
 * zeroed, because recycled holders would keep the old ones. The divider line is hidden on the last
 * item of a day.
 */
package com.wl.trade.quotation.view.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.News
import com.wl.trade.main.view.widget.BaseListAdapter
import com.westock.common.utils.DateUtils
import com.westock.common.utils.DensityUtils
import com.westock.common.utils.StringUtils
import com.westock.common.utils.TextHelper
import java.util.Date

/**
 * 快讯适配器
 */
class NewsAdapter : BaseListAdapter<News>(R.layout.item_live_recycler_view, ArrayList(), true) {
    override fun convert(baseViewHolder: BaseViewHolder, news: News) {
        val title = TextHelper.formatText(StringUtils.nullToEmpty(news.title))
        var currentDate = StringUtils.nullToEmpty(news.date)
        val dateTitle = StringUtils.nullToEmpty(news.dateTitle)
        // news.date is read as a count of milliseconds for Date(long) and formatted with a fixed
        // pattern, so the time always starts at character 11.
        val summary = DateUtils.format(Date(currentDate.toLong()), "yyyy-MM-dd HH:mm")
        val source = StringUtils.nullToEmpty(news.newsId)
        val tvShowDate = baseViewHolder.getView(R.id.tvShowDate) as TextView
        val ivLink = baseViewHolder.getView(R.id.iv_link) as View
        val vLine = baseViewHolder.getView(R.id.vLine) as View
        val longName = tvShowDate.layoutParams as ConstraintLayout.LayoutParams
        if (!TextHelper.isEmpty(news.dateTitle)) {
            tvShowDate.visibility = View.VISIBLE
            ivLink.visibility = View.VISIBLE
            tvShowDate.text = dateTitle

            // The margins are converted from dp to pixels: 17 on the left, 8 on top, none on the
            // right and 19 at the bottom.
            longName.setMargins(DensityUtils.dpToPx(appContext, 17f), DensityUtils.dpToPx(appContext, 8f), 0, DensityUtils.dpToPx(appContext, 19f))
        } else {
            tvShowDate.visibility = View.GONE
            ivLink.visibility = View.GONE
            longName.setMargins(0, 0, 0, 0)
        }
        vLine.visibility = if (news.isCurrentDayLast) View.GONE else View.VISIBLE
        // The params object is assigned back so the view picks up the changed margins.
        tvShowDate.layoutParams = longName
        baseViewHolder.setText(R.id.tvNewsTitle, title)
        // Dropping the first 11 characters, "yyyy-MM-dd " in the pattern, leaves "HH:mm".
        val time = summary.substring(11)
        baseViewHolder.setText(R.id.tv_time, time)
        baseViewHolder.setText(R.id.tv_source, source)
    }
}
