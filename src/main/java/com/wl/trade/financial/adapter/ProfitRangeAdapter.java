/*
 * Lists profit-range choices, each with its name and a check icon shown only for the selected one.
 */
package com.wl.trade.financial.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.financial.model.bean.ProfitRangePopupBean;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class ProfitRangeAdapter extends BaseListAdapter<ProfitRangePopupBean> {

    public ProfitRangeAdapter() {
        // Starts with its own empty list.
        super(R.layout.item_profit_range_select, new ArrayList<ProfitRangePopupBean>());
    }

    @Override
    protected void convert(BaseViewHolder mChadHolder, ProfitRangePopupBean item) {
        // Unselected rows hide the check as INVISIBLE, which keeps its space, so names stay
        // aligned.
        mChadHolder.setVisible(R.id.iv_select, item.isSelect);
        mChadHolder.setText(R.id.tv_name, item.name);
    }
}
