/*
 * Lays out, in code, six label-and-value rows and a red warning line for an order confirmation.
 * addRow makes a hidden row and hands back its value view. setRow writes the value and shows or
 * hides the row that contains it. setEntrustNoticeBean fills all the rows from the bean. Dark mode
 * keeps the buying-power row hidden, both when a bean is set and when updateCashEnableAmount later
 * pushes a new value.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.main.bean.EntrustNoticeBean;

/**
 * The body of an order confirmation (put into a {@link CommonDialog} by the caller): one row per
 * fact of the order, label on the left and value on the right, from an {@link EntrustNoticeBean}
 * whose values come formatted with their units. Rows without a value are left out; a price far
 * from the market adds its warning at the bottom.
 */
public class DialogOrderView extends LinearLayout {
    private final TextView tvStock;
    private final TextView tvPrice;
    private final TextView tvAmount;
    private final TextView tvLeftAmount;
    private final TextView tvSum;
    private final TextView tvCashEnable;
    private final TextView tvOutMarketTip;

    public DialogOrderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The sides are padded 20dp and the top and bottom 12dp.
        int pad = dp(20);
        setPadding(pad, dp(12), pad, dp(12));
        // Rows appear top to bottom in the order of these calls.
        tvStock = addRow(R.string.h10_order_label_stock);
        tvPrice = addRow(R.string.h10_order_label_price);
        tvAmount = addRow(R.string.h10_order_label_amount);
        tvLeftAmount = addRow(R.string.h10_order_label_left);
        tvSum = addRow(R.string.h10_order_label_sum);
        tvCashEnable = addRow(R.string.h10_order_label_cash_enable);

        tvOutMarketTip = new TextView(context);
        tvOutMarketTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvOutMarketTip.setTextColor(getResources().getColor(R.color.color_e74023));
        // Hidden until a bean carries a non-empty out-of-market tip.
        tvOutMarketTip.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = dp(8);
        addView(tvOutMarketTip, tipParams);
    }

    /** Adds a label / value row (hidden until it has a value) and returns its value view. */
    protected TextView addRow(int labelRes) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, dp(6), 0, dp(6));
        // Starts hidden, so a row that never gets a value never shows.
        row.setVisibility(GONE);

        TextView label = new TextView(getContext());
        label.setText(labelRes);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(getResources().getColor(R.color.text_color_gray_06));
        row.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView value = new TextView(getContext());
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        value.setTextColor(getResources().getColor(R.color.light_text_1));
        value.setGravity(Gravity.END);
        // The value takes all the width left after the label and is aligned to the end, so values
        // line up at the right edge.
        LayoutParams valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        valueParams.leftMargin = dp(12);
        row.addView(value, valueParams);

        // Rows added after the constructor (by subclasses) go above the warning line.
        int index = tvOutMarketTip != null ? indexOfChild(tvOutMarketTip) : getChildCount();
        // While the constructor runs, tvOutMarketTip is still null, so the six built-in rows are
        // simply appended in call order.
        addView(row, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return value;
    }

    /** Shows the value in its row, or hides the row when there is none. */
    protected static void setRow(TextView valueView, CharSequence value) {
        valueView.setText(value);
        ((LinearLayout) valueView.getParent()).setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setEntrustNoticeBean(EntrustNoticeBean bean) {
        // A null bean leaves every row as it was.
        if (bean == null) {
            return;
        }
        // Example: an asset id "A1" with the name "Foo" gives "A1 Foo". An empty id gives "Foo".
        // An empty name keeps the id alone.
        String stock = bean.getAssetId();
        if (!TextUtils.isEmpty(bean.getStockName())) {
            stock = TextUtils.isEmpty(stock) ? bean.getStockName() : stock + " " + bean.getStockName();
        }
        setRow(tvStock, stock);
        setRow(tvPrice, bean.getPriceWithUnitName());
        setRow(tvAmount, bean.getAllAmountWithUnitName());
        setRow(tvLeftAmount, bean.getLeftAmount());
        setRow(tvSum, bean.getSumWithUnitName());
        // In dark mode the value is replaced by null, so setRow hides the row.
        setRow(tvCashEnable, darkMode ? null : bean.getCashEnableAmount());
        tvOutMarketTip.setText(bean.getOutMarketPriceTip());
        // Null or empty tip text hides the warning line.
        tvOutMarketTip.setVisibility(TextUtils.isEmpty(bean.getOutMarketPriceTip()) ? GONE : VISIBLE);
    }

    /**
     * A grey-market (dark) order: its buying power is not known to the app (the trade page shows
     * "-"), so the buying-power row stays out.
     */
    public void setDarkMode(boolean darkMode) {
        // Switching back to false does not show the row again. It returns on the next
        // setEntrustNoticeBean or updateCashEnableAmount call that has a value.
        this.darkMode = darkMode;
        if (darkMode) {
            setRow(tvCashEnable, null);
        }
    }

    /**
     * Starts false, so buying power shows until setDarkMode(true) is called.
     */
    private boolean darkMode;

    /** The buying power changed while the confirmation is open. */
    public void updateCashEnableAmount(String cashEnableAmount) {
        // Dark mode wins here too: a new value arriving in dark mode keeps the row hidden. An
        // empty value also hides it.
        setRow(tvCashEnable, darkMode ? null : cashEnableAmount);
    }
}
