/*
 * Ranking section built in code: an ExpandableHeader above a vertical container of rows. The
 * header's click handler flips its state, sets the arrow to match and shows or hides the rows, so
 * the section starts open. setData rebuilds every row from the string lists on each call: name and
 * code in the first column, the formatted price and the ranked value in two right-aligned columns.
 * Missing columns show "--". The row and "more" listeners are read at tap time, so they can be set
 * in any order.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.westock.common.listener.OnItemClickListener;
import com.wl.trade.R;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;

import java.util.List;

/**
 * A foldable ranking section of the US market page: an {@link ExpandableHeader} with the topic
 * and a "more" link, over one row per ranked stock. A tap on the header folds or opens the rows;
 * a tap on a row tells the {@link OnItemClickListener} its position.
 *
 * <p>A row of the server's ranking is a list of strings: code, name, last price, and the ranked
 * value, a change in percent for {@link #RANK_CHANGE_PERCENT} (coloured by its sign) or a turnover
 * for {@link #RANK_TURNOVER}.
 */
public class ExpandableRankView extends LinearLayout {
    /** Ranked by change in percent. */
    public static final int RANK_CHANGE_PERCENT = 4;
    /** Ranked by turnover. */
    public static final int RANK_TURNOVER = 5;

    private final ExpandableHeader header;
    private final LinearLayout rows;
    private OnItemClickListener itemClickListener;

    public ExpandableRankView(Context context) {
        this(context, null);
    }

    public ExpandableRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        header = new ExpandableHeader(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // toggle only flips the state, so expand or collapse must follow it to bring the arrow in
        // line.
        header.setOnClickListener(v -> {
            header.toggle();
            if (header.expanded) {
                header.expand();
            } else {
                header.collapse();
            }
            rows.setVisibility(header.expanded ? VISIBLE : GONE);
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setTopic(CharSequence topic) {
        header.setTopic(topic);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        header.setMoreOnclickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the ranked stocks (rows as described above); null shows none. */
    public void setData(int rankType, MarketType marketType, List<List<String>> stockRows) {
        // Old rows are removed first, so each call replaces the list. Null leaves the section with
        // no rows.
        rows.removeAllViews();
        if (stockRows == null) {
            return;
        }
        for (int i = 0; i < stockRows.size(); i++) {
            // A final copy for the lambda; it equals the index in stockRows.
            final int position = i;
            List<String> stock = stockRows.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(8), dp(16), dp(8));

            LinearLayout nameColumn = new LinearLayout(getContext());
            nameColumn.setOrientation(VERTICAL);
            // The name (column 1) is on top in larger text, with the code (column 0) below it in
            // smaller grey text.
            TextView tvName = text(column(stock, 1), 15, R.color.light_text_1);
            nameColumn.addView(tvName);
            nameColumn.addView(text(column(stock, 0), 12, R.color.text_color_gray_06));
            // All three columns have width 0 and weight 1, so each gets a third of the row.
            row.addView(nameColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            String price = column(stock, 2);
            // A missing or empty price shows "--" instead of a formatted value.
            TextView tvPrice = text(TextUtils.isEmpty(price) ? "--" : formatPrice(marketType, price), 15,
                    R.color.light_text_1);
            tvPrice.setGravity(Gravity.END);
            row.addView(tvPrice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            String value = column(stock, 3);
            TextView tvValue = text(TextUtils.isEmpty(value) ? "--" : formatValue(rankType, value), 15,
                    R.color.light_text_1);
            tvValue.setGravity(Gravity.END);
            // Only change rows that have a value get a colour; an unparseable value is passed as
            // 0.
            if (rankType == RANK_CHANGE_PERCENT && !TextUtils.isEmpty(value)) {
                tvValue.setTextColor(ColorUtils.getColor(parse(value), 0));
            }
            row.addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            // The listener is read on tap, so setOnItemClickListener may come after setData.
            row.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            });
            rows.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static String column(List<String> stock, int index) {
        // A null or short row gives null. For example, a row of three strings has no column 3, so
        // its value shows "--".
        return stock != null && stock.size() > index ? stock.get(index) : null;
    }

    private static String formatPrice(MarketType marketType, String price) {
        // Only HK uses HK formatting; every other market, null included, is formatted as US.
        return marketType == MarketType.HK ? NumberFormatUtils.formatHkPrice(price)
                : NumberFormatUtils.formatUsPrice(price);
    }

    private static String formatValue(int rankType, String value) {
        // Any rank type other than RANK_TURNOVER is formatted as a percent.
        if (rankType == RANK_TURNOVER) {
            return NumberFormatUtils.formatVolume(value, true);
        }
        double change = parse(value);
        // The plus sign is added only for values above zero. "1.5" gets "+", while "0", "-2" and
        // unparseable text get none.
        return (change > 0 ? "+" : "") + NumberFormatUtils.formatPercent(value);
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // Text that is not a number counts as 0.
            return 0;
        }
    }

    private TextView text(CharSequence text, int sizeSp, int colorRes) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Single-line, so a long name is cut off instead of making the row taller.
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(getResources().getColor(colorRes));
        return view;
    }
}
