/*
 * Shows news items as rows holding a title and a publish time.
 */
package com.wl.trade.mine.view.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.DateUtils;
import com.wl.trade.R;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.Date;

public class InformationAdapter extends BaseListAdapter<InformationBean> {
    public InformationAdapter(Context context) {
        super(R.layout.item_self_information, new ArrayList<InformationBean>());
    }

    @Override
    protected void convert(BaseViewHolder holder, InformationBean item) {
        holder.setText(R.id.tvNewsTitle, item.getTitle());
        // Date(long) reads the timestamp as milliseconds since the epoch, so a value in seconds
        // would show a time near the epoch start; the pattern keeps minutes and drops seconds.
        holder.setText(R.id.tvNewsDate, DateUtils.format(new Date(item.getTimestamp()),"yyyy-MM-dd HH:mm"));
    }
}
