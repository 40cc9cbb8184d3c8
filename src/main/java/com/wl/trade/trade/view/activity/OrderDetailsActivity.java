/*
 * Shows one order's details as label/value rows built in code. onLoadData reads the order number,
 * the trade account and whether it is today's order from the intent, asks TradeRepository for the
 * details, and on the main thread hands a non-null result to showDetails, which clears and refills
 * the row container. Exchange type "P" switches the code suffix to .US and prices to US
 * formatting; any other value is treated as Hong Kong. Empty values show as "--" both in the price
 * helper and in every row.
 */
package com.wl.trade.trade.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.westock.common.utils.DateUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.R;
import com.wl.trade.account.manager.TradeRepository;
import com.wl.trade.main.BaseActivity;
import com.wl.trade.main.bean.OrderDetails;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.trade.net.TradeRequestBase;

/**
 * 订单详情: one order of the account, fetched by its number (today's order or an older one), as
 * label / value rows: stock, side, order type, status, the ordered and the filled price and
 * amount, time and number.
 */
public class OrderDetailsActivity extends BaseActivity {

    private static final String EXTRA_ENTRUST_NO = "entrust_no";
    private static final String EXTRA_CURR_DAY = "curr_day";
    private static final String EXTRA_TRADE_ACCOUNT = "trade_account";

    private LinearLayout llRows;

    /**
     * The three extras are read back in onLoadData; entrustNo and tradeAccount are passed on to
     * the query as given, null included.
     */
    public static void startActivity(Context context, String entrustNo, boolean currDay, String tradeAccount) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra(EXTRA_ENTRUST_NO, entrustNo);
        intent.putExtra(EXTRA_CURR_DAY, currDay);
        intent.putExtra(EXTRA_TRADE_ACCOUNT, tradeAccount);
        context.startActivity(intent);
    }

    @Override
    public boolean useNewArchitecture() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_orders_order_details;
    }

    /**
     * llRows must be found here, before any result arrives, since showDetails writes to it without
     * a null check.
     */
    @Override
    public void initLayout(View view) {
        if (appNavBar != null) {
            appNavBar.setTitle(getString(R.string.orders_details_title));
        }
        llRows = view.findViewById(R.id.llOrderDetailsRows);
    }

    @Override
    public void onLoadData() {
        String entrustNo = getIntent().getStringExtra(EXTRA_ENTRUST_NO);
        String tradeAccount = getIntent().getStringExtra(EXTRA_TRADE_ACCOUNT);
        // When the extra is missing the order is queried as today's order.
        boolean currDay = getIntent().getBooleanExtra(EXTRA_CURR_DAY, true);
        addSubscription(TradeRepository.getInstance().queryOrderDetails(entrustNo, tradeAccount, currDay)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<OrderDetails>(this) {
                    @Override
                    public void onSuccess(OrderDetails details) {
                        // A result that arrives while the screen is finishing is dropped, so no
                        // rows are built for a closing screen.
                        if (details != null && !isFinishing()) {
                            showDetails(details);
                        }
                    }
                }));
    }

    private void showDetails(OrderDetails d) {
        // Cleared first so a second load replaces the rows instead of appending another set.
        llRows.removeAllViews();
        boolean us = "P".equals(d.getExchange_type());
        // A null name or code becomes empty: name null, code "ABC", not US gives " ABC.HK".
        addRow(R.string.orders_details_stock, NumberUtils2.nullToEmpty(d.getStock_name()) + " "
                + NumberUtils2.nullToEmpty(d.getStock_code()) + (us ? ".US" : ".HK"));
        // Side "1" is buy; any other value, null included, is shown as sell.
        addRow(R.string.orders_details_side, getString("1".equals(d.getEntrust_bs())
                ? R.string.entrust_bs_buy_2 : R.string.entrust_bs_sell_2));
        // Props "g" and "mk" have their own labels; every other prop, null included, shows as a
        // limit order.
        addRow(R.string.orders_details_prop, getString("g".equals(d.getEntrust_prop()) ? R.string.trade_order_type_bidding_limit
                : "mk".equals(d.getEntrust_prop()) ? R.string.key032 : R.string.trade_order_type_limit));
        addRow(R.string.orders_details_status, d.getStatus_name());
        // Each amount line reads price × count; an empty price shows as "--" before the count.
        addRow(R.string.orders_details_entrust, price(d.getEntrust_price(), us) + " × "
                + NumberFormatUtils.formatCount(d.getEntrust_amount()));
        addRow(R.string.orders_details_business, price(d.getBusiness_price(), us) + " × "
                + NumberFormatUtils.formatCount(d.getBusiness_amount()));
        // Date and time are joined with a space and parsed as yyyyMMdd HHmmss, then shown without
        // the year, month and day joined by a dot.
        addRow(R.string.orders_details_time, DateUtils.convertFormat(NumberUtils2.nullToEmpty(d.getInit_date()) + " "
                + NumberUtils2.nullToEmpty(d.getEntrust_time()), "yyyyMMdd HHmmss", "MM.dd HH:mm:ss"));
        addRow(R.string.orders_details_no, d.getEntrust_no());
    }

    /**
     * Returns "--" for null or empty input without calling a formatter; otherwise formats by the
     * market flag.
     */
    private static String price(String price, boolean us) {
        if (TextUtils.isEmpty(price)) {
            return "--";
        }
        return us ? NumberFormatUtils.formatUsPrice(price) : NumberFormatUtils.formatHkPrice(price);
    }

    /**
     * Builds one horizontal row: the label wraps its text while the value takes the rest of the
     * width (width 0, weight 1) and is right-aligned, so values line up at the right edge. The
     * padding is 10dp turned into pixels for the screen's density, e.g. 30 px at density 3.
     */
    private void addRow(int labelRes, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        row.setPadding(0, pad, 0, pad);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(getResources().getColor(R.color.ui_text_little_title));
        row.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(this);
        text.setText(TextUtils.isEmpty(value) ? "--" : value);
        text.setTextColor(getResources().getColor(R.color.ui_text_1));
        text.setGravity(Gravity.END);
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        llRows.addView(row);
    }
}
