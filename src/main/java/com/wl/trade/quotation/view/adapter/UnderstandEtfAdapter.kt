/*
 * Shows ETF-related ad entries with a title, source text, start time and an image.
 */
package com.wl.trade.quotation.view.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.main.view.widget.BaseListAdapter
import com.westock.common.utils.DateUtils
import com.westock.common.utils.imageloader.ImageLoader

class UnderstandEtfAdapter : BaseListAdapter<Ad>(R.layout.item_understand_etf, null) {

    override fun convert(helper: BaseViewHolder?, item: Ad?) {
        if (null == helper || null == item)
            return

        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvSource, item.remark)
        // startTime is shown as month-day and hour-minute, without the year.
        helper.setText(R.id.tvTime, DateUtils.formatTime(item.startTime, "MM-dd HH:mm"))
        // An image load happens only for a non-empty URL, with ic_default_square passed as the
        // default; when the URL is empty the ImageView is left as it was.
        if (!TextUtils.isEmpty(item.imgUrl)) {
            val imgUrl: String = item.imgUrl
            val ivImg = helper.getView<ImageView>(R.id.ivImg)
            val defaultRes = R.drawable.ic_default_square
            ImageLoader.load(imgUrl, defaultRes, ivImg)
        }
    }
}
