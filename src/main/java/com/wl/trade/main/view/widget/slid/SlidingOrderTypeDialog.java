/*
 * Builds a bottom-sheet picker of order types entirely in code. The constructor adds a help icon
 * to the title, then one 50dp row and a divider for each order type to the content area. Each row
 * shows the type's name, tinted and ticked when isSelect() is true, and forwards taps to the
 * listener. The listener field is read at tap time, so setOnOrderTypeListener may be called after
 * construction; until it is, taps do nothing.
 */
package com.wl.trade.main.view.widget.slid;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;
import com.wl.trade.trade.model.bean.CurrencyOrderTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The order type picker of the order page, sliding up from the bottom: one row per order type,
 * the selected one ticked. A tap on a row reports that type to the listener; the help mark in the
 * title asks the listener for the order type explanation (onDismiss: the page closes this sheet
 * and shows it). The listener closes the sheet in both cases.
 */
public class SlidingOrderTypeDialog extends SlidingDialog {

    public interface SlidingOrderTypeListener {
        /** The order type explanation was asked for. */
        void onDismiss();

        /** An order type was tapped. */
        void onSelect(CurrencyOrderTypeBean bean);
    }

    private SlidingOrderTypeListener listener;

    /**
     * Rows follow the order of orderTypes and reflect isSelect() at construction only; changing a
     * bean later does not restyle its row.
     */
    public SlidingOrderTypeDialog(Context context, List<CurrencyOrderTypeBean> orderTypes) {
        super(context, context.getString(R.string.h10_order_type_title));
        ImageView ivHelp = new ImageView(context);
        ivHelp.setImageResource(R.drawable.icon_nav_help);
        ivHelp.setPadding(dp(8), dp(8), dp(8), dp(8));
        ivHelp.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        addTitleAction(ivHelp);

        // A null list gives a sheet with only the title and help icon, and no rows.
        List<CurrencyOrderTypeBean> items = orderTypes != null ? orderTypes : new ArrayList<>();
        for (CurrencyOrderTypeBean bean : items) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), 0, dp(16), 0);
            TextView tvName = new TextView(context);
            tvName.setText(bean.getOrderType());
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvName.setTextColor(context.getResources().getColor(
                    bean.isSelect() ? R.color.ui_theme : R.color.light_text_1));
            // Width 0 with weight 1 gives the name all the space left after the 20dp tick, which
            // pushes the tick to the right edge.
            row.addView(tvName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            ImageView ivCheck = new ImageView(context);
            ivCheck.setImageResource(R.drawable.icon_choose_blue);
            // INVISIBLE rather than GONE keeps the tick's 20dp slot on every row, so names have
            // the same width whether selected or not.
            ivCheck.setVisibility(bean.isSelect() ? ImageView.VISIBLE : ImageView.INVISIBLE);
            row.addView(ivCheck, new LinearLayout.LayoutParams(dp(20), dp(20)));
            // The lambda captures this row's bean, so the listener receives the same object that
            // came in orderTypes.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(bean);
                }
            });
            getContent().addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            // A 1px divider follows every row, the last one included.
            getContent().addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnOrderTypeListener(SlidingOrderTypeListener listener) {
        this.listener = listener;
    }
}
