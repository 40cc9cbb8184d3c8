/*
 * Lists open orders, each row with an action bar that is shown only for the selected order,
 * tracked by its entrust number. A tap on a row updates that selection and first clears the
 * selection of a linked parentAdapter, if one is set, which rebinds that adapter. bindOrder fills
 * name, code, price, amounts, side and status, and wires the modify, detail and cancel areas to an
 * OrderActionListener. The locked flag, fixed at construction, greys modify and cancel and makes
 * their taps return early; the disabled flag greys modify and removes its listener on the next
 * bind.
 */
package com.wl.trade.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.utils.TextHelper;
import com.wl.trade.R;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.help.StockNavigator;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.view.widget.BaseListAdapter;

import java.util.ArrayList;

public class UncompleteOrderAdapter extends BaseListAdapter<Order> {

    /**
     * Another adapter whose selection is cleared on every row tap here; null means none.
     */
    private UncompleteOrderAdapter parentAdapter;
    /**
     * Entrust number of the row whose action bar is open; empty means no row is open.
     */
    private String selectedEntrustNo = "";
    private boolean disabled = false;
    /**
     * Set only by the two-argument constructor; when true, modify and cancel taps are ignored.
     */
    private boolean locked = false;

    /**
     * Rebinds all rows through notifyDataSetChanged() so the action bar moves to the newly selected order.
     */
    public void setSelectedEntrustNo(String selectedEntrustNo) {
        this.selectedEntrustNo = selectedEntrustNo;
        notifyDataSetChanged();
    }

    /**
     * Receives modify, detail and cancel taps; may be null, in which case those taps do nothing.
     */
    private OrderActionListener listener;

    public UncompleteOrderAdapter(OrderActionListener orderActionListener) {
        super(R.layout.item_trade_uncomplete, new ArrayList<>());
        this.listener = orderActionListener;

    }

    @Override
    protected void convert(BaseViewHolder holder, Order item) {
        // The last layout position hides its divider and every other row shows it;
        // setActionVisible below then hides the divider again if the bar is open.
        if (holder.getLayoutPosition() == (getItemCount() - 1))
            holder.setGone(R.id.vDivider, false);
        else
            holder.setVisible(R.id.vDivider, true);
        bindOrder(holder, item, listener);

        // TextUtils.equals compares by content and treats two nulls as equal, so an order whose
        // entrust number is null does not match the initial empty selection.
        setActionVisible(holder, TextUtils.equals(selectedEntrustNo, item.getEntrust_no()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentAdapter != null) {
                    // This clears the parent's selection and rebinds all of its rows.
                    parentAdapter.setSelectedEntrustNo("");
                }
                // Tapping the selected row closes it in place. When another row was selected, a
                // full rebind is needed to close that row, so notifyDataSetChanged() is called. With nothing
                // selected, only this row opens.
                if (TextUtils.equals(selectedEntrustNo, item.getEntrust_no())) {
                    selectedEntrustNo = "";
                    setActionVisible(holder, false);
                } else if (!TextUtils.isEmpty(selectedEntrustNo)) {
                    selectedEntrustNo = item.getEntrust_no();
                    notifyDataSetChanged();
                } else {
                    selectedEntrustNo = item.getEntrust_no();
                    setActionVisible(holder, true);
                }
            }
        });
    }

    /**
     * The action bar and the divider under it are never visible together.
     */
    private void setActionVisible(BaseViewHolder holder, boolean visible) {
        holder.getView(R.id.llAction).setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.getView(R.id.vDivider).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setParentAdapter(UncompleteOrderAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    /**
     * Only stores the flag; rows already on screen change on their next bind.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Callbacks receive the bound Order; onModify and onCancel are not reached while locked, and
     * onModify also not once disabled has been bound.
     */
    public interface OrderActionListener {
        void onModify(Order order);

        void onCheckDetail(Order order);

        void onCancel(Order order);
    }

    public UncompleteOrderAdapter(OrderActionListener orderActionListener, boolean locked) {
        super(R.layout.item_trade_uncomplete, new ArrayList<>());
        listener = orderActionListener;
        this.locked = locked;
    }

    /**
     * 未完成订单
     */
    private void bindOrder(BaseViewHolder holder, Order item, OrderActionListener orderActionListener) {
        String stockName = "";
        String marketCode = "";
        TextView tv_stockname = holder.getView(R.id.tv_stockname);
        TextView trade_stock_code = holder.getView(R.id.trade_stock_code);
        TextView tv_order_price = holder.getView(R.id.tvOrderPrice);
        TextView tv_order_count = holder.getView(R.id.tvOrderCount);
        TextView tv_trade_count = holder.getView(R.id.tvTradeSuccess);
        TextView tv_avail_count = holder.getView(R.id.tvTradeCount);
        TextView tv_buy = holder.getView(R.id.trade_stock_bs);
        TextView tvModify = holder.getView(R.id.tvModify);//修改
        TextView tvCancel = holder.getView(R.id.tvCancel);
        TextView tv_trade_status = holder.getView(R.id.tvStatus);
        RelativeLayout rlDetail = holder.getView(R.id.rlDetail);
        RelativeLayout rlModify = holder.getView(R.id.rlModify);
        RelativeLayout rlCancel = holder.getView(R.id.rlCancel);
        RelativeLayout rl_ChecDet = holder.getView(R.id.rlCheckDet);
        String stockCode = NumberUtils2.nullToEmpty(item.getStock_code());
        // The namegb value is the default; the "P" and "K" branches replace it, falling back to
        // stock_name when it is empty.
        stockName = NumberUtils2.nullToEmpty(item.getStock_namegb());

        // Locked colours are set first; a disabled row later overwrites the modify colour, so with
        // both flags modify shows ui_text_4 and cancel the locked colour.
        if (locked) {
            tvModify.setTextColor(mContext.getColor(R.color.edit_text_look_all));
            tvCancel.setTextColor(mContext.getColor(R.color.edit_text_look_all));
        } else {
            tvModify.setTextColor(mContext.getColor(R.color.ui_text_2));
            tvCancel.setTextColor(mContext.getColor(R.color.ui_text_2));
        }

        String entrustPrice = "";
        String business_price = "";
        // Exchange "P" uses the US market code and US price formatting, "K" the HK ones; other
        // types leave code and entrust price empty.
        if (item.getExchange_type().equals("P")) {
            marketCode = CurrencyUtils.toMarketCode(MarketType.US, stockCode);
            if (!TextHelper.isEmpty(item.getStock_namegb()))
                stockName = NumberUtils2.nullToEmpty(item.getStock_namegb());
            else
                stockName = NumberUtils2.nullToEmpty(item.getStock_name());
            entrustPrice = NumberUtils2.nullToEmpty(NumberFormatUtils.formatUsPrice(item.getEntrust_price()));
            business_price = com.qiniu.quotation.utils.NumberFormatUtils.formatStringByPrecisionType(item.getBusiness_price(), 57);
        } else if (item.getExchange_type().equals("K")) {
            marketCode = CurrencyUtils.toMarketCode(MarketType.HK, stockCode);
            if (!TextHelper.isEmpty(item.getStock_namegb()))
                stockName = NumberUtils2.nullToEmpty(item.getStock_namegb());
            else
                stockName = NumberUtils2.nullToEmpty(item.getStock_name());
            entrustPrice = NumberUtils2.nullToEmpty(NumberFormatUtils.formatHkPrice(item.getEntrust_price()));
            business_price = item.getBusiness_price();
            if (TextUtils.isEmpty(business_price)) business_price = "0";
            business_price = NumberUtils2.nullToEmpty(NumberFormatUtils.formatHkPrice(business_price));
        }
        String entrustAmount = NumberFormatUtils.formatCount(item.getEntrust_amount());
        String businessAmount = NumberUtils2.nullToEmpty(NumberFormatUtils.formatAmount(item.getBusiness_amount(), true));
        String status = NumberUtils2.nullToEmpty(item.getEntrust_bs());
        // Side "1" shows the buy label in the buy colour and "2" the sell label in the sell
        // colour; any other value is shown as it came and keeps the previous colour.
        if (status.equals("1")) {
            status = mContext.getString(R.string.entrust_bs_buy_2);
            tv_buy.setTextColor(ColorUtils.buyColor());
        } else if (status.equals("2")) {
            status = mContext.getString(R.string.entrust_bs_sell_2);
            tv_buy.setTextColor(ColorUtils.sellColor());
        }

        String statusName = item.getStatus_name();
        tv_stockname.setText(TextHelper.formatName(stockName));
        trade_stock_code.setText(NumberFormatUtils.formatCode(marketCode));
        tv_order_price.setText(entrustPrice);
        tv_order_count.setText(entrustAmount);
        tv_trade_count.setText(businessAmount);
        tv_avail_count.setText(entrustAmount);
        tv_buy.setText(status);
        tv_trade_status.setText(statusName);

        // A copy is needed because marketCode is reassigned above and the anonymous listener can
        // only capture an effectively final local.
        String finalMarketCode = marketCode;
        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the text view at tap time.
                StockNavigator.openStock(mContext, finalMarketCode, tv_stockname.getText().toString(), null);
            }
        });
        // When disabled, the text is greyed and any listener bound earlier to this recycled row
        // is removed.
        if (disabled) {
            tvModify.setTextColor(ResourceHelper.getColor(R.color.ui_text_4));
            rlModify.setOnClickListener(null);
        } else {
            rlModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // locked is checked inside the click, so a locked row still holds a listener
                    // but ignores taps.
                    if (locked) return;
                    if (orderActionListener != null)
                        orderActionListener.onModify(item);
                }
            });
        }
        // Detail is always wired and ignores both locked and disabled.
        rl_ChecDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderActionListener != null)
                    orderActionListener.onCheckDetail(item);
            }
        });
        // Cancel is always wired, unlike modify, and only locked stops it.
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) return;
                if (orderActionListener != null)
                    orderActionListener.onCancel(item);
            }
        });
    }
}
