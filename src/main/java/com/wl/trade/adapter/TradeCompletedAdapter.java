/*
 * Binds historical order records into rows made of a custom TradeCompletedItem view, and opens the
 * order details screen on tap after a trade-login check. The type string from setType goes both to
 * the row binding and to the details screen, so it must be set before rows bind to affect their
 * content.
 */
package com.wl.trade.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wl.trade.R;
import com.wl.trade.main.bean.HisEntrust;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.main.view.widget.TradeCompletedItem;
import com.wl.trade.trade.view.activity.OrderDetailsActivity;

import java.util.ArrayList;

public class TradeCompletedAdapter extends BaseListAdapter<HisEntrust> {

    /**
     * Starts as null and only setType assigns it. It is read when rows bind and again when a row
     * is tapped, so a later change also reaches taps on rows that were bound earlier.
     */
    private String type;

    public TradeCompletedAdapter(Context context) {
        super(R.layout.item_trade_completed, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, final HisEntrust entrust) {
        // TradeCompletedItem.bindEntrust draws the row content, and the adapter only passes it the
        // record and the current type.
        TradeCompletedItem layout = (TradeCompletedItem) helper.getView(R.id.finalOrderItem);
        layout.bindEntrust(entrust, type);
        TextView tvStockName = (TextView) layout.findViewById(R.id.tvStockName);
        TextView tvStockCode = (TextView) layout.findViewById(R.id.tvStockCode);
        String countCode = tvStockCode.getText().toString();
        String currency = tvStockName.getText().toString();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen starts only from onLoginSuccess and receives the order
                // number, the same-day flag and the type as it is at tap time.
                TradeLoginManager.create(v.getContext()).checkTradeLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        OrderDetailsActivity.startActivity(v.getContext(), entrust.getEntrust_no(),
                                entrust.isCurr_day(),type);
                    }
                }, false);
            }
        });
    }

    /**
     * Nothing is refreshed here, so rows already bound keep content built with the old type until
     * they are bound again.
     */
    public void setType(String type) {
        this.type = type;
    }
}
