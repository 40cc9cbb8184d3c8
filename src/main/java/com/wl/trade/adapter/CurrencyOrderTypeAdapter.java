/*
 * Fills each row of the order-type popup with a check mark for the selected entry, the entry's
 * numeric id as index text, its name, and a left icon chosen by that id.
 */
package com.wl.trade.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.trade.model.bean.CurrencyOrderTypeBean;

import java.util.ArrayList;

/**
 * desc:订单委托 弹窗列表适配器
 **/
public class CurrencyOrderTypeAdapter extends BaseListAdapter<CurrencyOrderTypeBean> {

    public CurrencyOrderTypeAdapter() {
        super(R.layout.item_curr_order_type_popup, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrencyOrderTypeBean item) {

        // In this adapter library setVisible(false) makes the view INVISIBLE, so the check mark
        // keeps its space even when the row is not selected.
        helper.setVisible(R.id.iv_select, item.isSelect());

        // Concatenating with "" turns the int id into text, so id 2 shows "2".
        helper.setText(R.id.tv_order_type_index, item.getId() + "");
        helper.setText(R.id.tv_order_type_name, item.getOrderType());
        TextView view = helper.getView(R.id.tv_order_type_name);

        // Ids 1 and 2 get their own icons. Any other id, such as 0 or 3, falls back to the third
        // icon, which is drawn to the left of the name.
        switch (item.getId()) {
            case 1:
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trade_order_type_xj, 0, 0, 0);
                break;
            case 2:
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trade_order_type_sj, 0, 0, 0);
                break;
            default:
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trade_order_type_sjxj, 0, 0, 0);
                break;
        }


    }
}
