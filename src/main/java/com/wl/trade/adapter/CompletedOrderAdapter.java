/*
 * Renders completed orders as list rows, passing each order and the current trade account to a
 * TradeCompletedItem view that draws the row. Tapping a row checks trade login first, then opens
 * the order details screen with the order's entrust number, its current-day flag and the account.
 * Call setTradeAccount before rows bind, or the rows and the details screen get a null account.
 */
package com.wl.trade.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.widget.BaseListAdapter;
import com.wl.trade.main.view.widget.TradeCompletedItem;
import com.wl.trade.trade.view.activity.OrderDetailsActivity;

import java.util.ArrayList;

public class CompletedOrderAdapter extends BaseListAdapter<Order> {

    /**
     * Trade account shown in each row and passed to the details screen; null until setTradeAccount
     * runs.
     */
    private String tradeAccount;

    public CompletedOrderAdapter(Context context) {
        // Starts with an empty list; the context argument is not used.
        super(R.layout.item_trade_completed, new ArrayList<Order>());
    }

    @Override
    protected void convert(BaseViewHolder helper, final Order order) {
        // Recycled holders keep their old visibility, so both branches are needed: the first row
        // hides the top separator and every other row shows it again.
        if (helper.getLayoutPosition() == 0) {
            helper.setGone(R.id.v_separator, false);
        } else {
            helper.setVisible(R.id.v_separator, true);
        }

        TradeCompletedItem view = (TradeCompletedItem) helper.getView(R.id.finalOrderItem);
        view.bindOrder(order, tradeAccount);

        String code = ((TextView) view.findViewById(R.id.tv_stock_name)).getText().toString();

        String stock_code = NumberUtils2.toText(order.getStock_code());
        String logoName = "";
        // Exchange type "P" builds a US asset id and "K" an HK one; any other type leaves logoName
        // empty.
        if (order.getExchange_type().equals("P")) {
            logoName = CurrencyUtils.buildAssetId(MarketType.US, stock_code);
        } else if (order.getExchange_type().equals("K")) {
            logoName = CurrencyUtils.buildAssetId(MarketType.HK, stock_code);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler reads the tradeAccount field when the tap happens, so an
                // account set after binding is still used.
                TradeLoginManager.create(v.getContext())
                        .checkTradeLogin(new LoginCallback() {
                            @Override
                            public void onLoggedIn() {
                                OrderDetailsActivity.startActivity(v.getContext(), order.getEntrust_no(),
                                        order.isCurr_day(), tradeAccount);
                            }
                        }, false);

            }
        });

    }

    public void setTradeAccount(String tradeAccount) {
        this.tradeAccount = tradeAccount;
    }
}
