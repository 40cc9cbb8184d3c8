/*
 * Binds a board row: the board's name, the name and formatted code of its lead stock, and the
 * board's change percent coloured by that value.
 */
package com.wl.trade.quotation.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.LabBean;
import com.wl.trade.main.bean.LeadStockBean;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ProfitColorUtils;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.StockCodeFormatter;

import java.util.ArrayList;

public class BoardAdapter extends BaseListAdapter<LabBean> {

    public BoardAdapter() {
        super(R.layout.item_board, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, LabBean labBen) {
        LeadStockBean stk = labBen.getStk();
        String stockName = "";
        String assetId = "";
        // When getStk() is null, the name and code stay "" so the row still binds, and the empty
        // code is still passed to formatCode.
        if (stk != null) {
            stockName = labBen.getStk().getStkName();
            assetId = labBen.getStk().getAssetId();
        }
        helper.setText(R.id.tvBoardName, NumberUtils2.nullToEmpty(labBen.getLabName()));
        helper.setText(R.id.tvLeadStockName, stockName);
        helper.setText(R.id.tvLeadStockAssetId, StockCodeFormatter.formatCode(assetId));
        // The percent is parsed once and used for both the text and the colour, so "1.25" formats
        // and colours from the same 1.25.
        double changePercent = NumberUtils2.toDouble(labBen.getLabChgPct());
        TextView tvChangePercent = helper.getView(R.id.tvChangePercent);
        tvChangePercent.setText(NumberFormatUtils.formatPercent(changePercent));
        ProfitColorUtils.setChangeTextColor(tvChangePercent, changePercent, true);
    }
}
