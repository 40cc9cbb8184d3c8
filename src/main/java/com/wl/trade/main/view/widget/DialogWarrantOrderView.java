/*
 * Confirmation body for a warrant buy, built on DialogOrderView. The constructor runs the base
 * constructor first, then adds six labelled rows through addRow in a fixed order and keeps each
 * value view. setWarrantEntrustNoticeBean hands the bean to the base rows, then fills the six
 * warrant rows with setRow.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.main.bean.WarrantEntrustNoticeBean;

/**
 * The body of a warrant buy confirmation: the order rows of {@link DialogOrderView} and, under
 * them, the warrant's kind and last trading day, its underlying stock with its price and the
 * recovery (call) price, and the client's assets.
 */
public class DialogWarrantOrderView extends DialogOrderView {
    private final TextView tvWarrantType;
    private final TextView tvLastTradeDay;
    private final TextView tvMainStock;
    private final TextView tvStockPrice;
    private final TextView tvReturnPrice;
    private final TextView tvAsset;

    public DialogWarrantOrderView(Context context) {
        // The base constructor runs first; the warrant rows are added after it, in the order
        // below.
        super(context);
        tvWarrantType = addRow(R.string.h10_warrant_label_type);
        tvLastTradeDay = addRow(R.string.h10_warrant_label_last_trade_day);
        tvMainStock = addRow(R.string.h10_warrant_label_main_stock);
        tvStockPrice = addRow(R.string.h10_warrant_label_stock_price);
        tvReturnPrice = addRow(R.string.h10_warrant_label_return_price);
        tvAsset = addRow(R.string.h10_warrant_label_asset);
    }

    public void setWarrantEntrustNoticeBean(WarrantEntrustNoticeBean bean) {
        // The base class always gets the bean, null included. A null bean then leaves the warrant
        // rows as they were.
        setEntrustNoticeBean(bean);
        if (bean == null) {
            return;
        }
        setRow(tvWarrantType, bean.getWarrantType());
        setRow(tvLastTradeDay, bean.getLastTradeDay());
        setRow(tvMainStock, bean.getMainStockName());
        setRow(tvStockPrice, bean.getStockCurrentPrice());
        setRow(tvReturnPrice, bean.getStockReturnPrice());
        setRow(tvAsset, bean.getAsset());
    }
}
