/*
 * Binds an information row with its title and time. type 1 shows date and time, and any other type
 * shows the date only.
 */
package com.wl.trade.quotation.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.DateUtils;
import com.wl.trade.R;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.Date;

public class SimpleInformationAdapter extends BaseListAdapter<InformationBean> {

    /**
     * Chosen in the constructor, so the default of 1 is always overwritten.
     */
    int type = 1;

    public SimpleInformationAdapter(int type) {
        super(R.layout.item_simple_information, new ArrayList<>());
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean item) {
        // The timestamp is in seconds and is multiplied by 1000L into the milliseconds Date takes,
        // with the product kept in long arithmetic.
        Date date = new Date(item.getTimestamp() * 1000L);
        if (type == 1) {
            String timeStr = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setText(R.id.tvInfoTime, timeStr);
        } else {
            String timeStr = DateUtils.format(date, "yyyy-MM-dd");
            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setText(R.id.tvInfoTime, timeStr);
        }

    }
}
