package com.wl.trade.quotation.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.ipo.model.bean.IpoInfoBean;
import com.wl.trade.ipo.view.activity.IpoDetailsActivity;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

/**
 * The IPO calendar of the HK market overview: one IPO a row with its name and code, offer price,
 * subscription deadline and listing date; a tap opens the IPO's detail.
 */
public class IpoCalendarAdapter extends BaseListAdapter<IpoInfoBean> {

    private final Context context;

    public IpoCalendarAdapter(Context context) {
        super(R.layout.market_item_ipo_calendar, new ArrayList<IpoInfoBean>());
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IpoInfoBean item) {
        helper.setText(R.id.tvMarketIpoName, item.getStockName());
        helper.setText(R.id.tvMarketIpoCode, item.getStockCode());
        helper.setText(R.id.tvMarketIpoPrice, orDash(item.getIssuePrice()));
        helper.setText(R.id.tvMarketIpoCutoff, day(item.getCutofftime()));
        helper.setText(R.id.tvMarketIpoListing, day(item.getListingDate()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpoDetailsActivity.start(context, item.getStockCode());
            }
        });
    }

    private static String orDash(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /** The date part of "yyyy-MM-dd HH:mm:ss" (or the text as it is). */
    private static String day(String time) {
        if (TextUtils.isEmpty(time)) {
            return "--";
        }
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }
}
