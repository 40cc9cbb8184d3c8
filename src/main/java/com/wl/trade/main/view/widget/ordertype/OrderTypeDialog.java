/*
 * Two constructors build the same frame. The protected one lays out the title, a scrolling column
 * of entries and the close row, and the public one then adds the entries for its mode. addEntry
 * appends to that column in call order, so the entries show in the order they were added, and all
 * sizes are given in dp and turned into pixels by dp().
 */
package com.wl.trade.main.view.widget.ordertype;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * Explains the order types of a market: one entry per type with its mark, name and what it does.
 * Mode 2 is the HK market (limit, enhanced limit and at-auction limit orders), any other mode the
 * US market (limit and market orders). {@link #showPopup()} shows it; "got it" closes it.
 */
public class OrderTypeDialog extends Dialog {
    /** The HK market's mode. */
    public static final int MODE_HK = 2;

    /**
     * The column inside the ScrollView; the protected constructor sets it, so addEntry works as
     * soon as that constructor has returned.
     */
    private final LinearLayout entries;

    public OrderTypeDialog(Activity activity, String title, int mode) {
        this(activity, title);
        // The limit order always comes first: mode 2 gives three entries and any other mode gives
        // two, so mode 1 shows limit and then market.
        addEntry(R.drawable.ic_trade_order_type_xj, R.string.trade_order_type_limit,
                R.string.h10_order_type_limit_desc);
        if (mode == MODE_HK) {
            addEntry(R.drawable.ic_trade_order_type_sjxj, R.string.h10_order_type_enhanced_limit,
                    R.string.h10_order_type_enhanced_limit_desc);
            addEntry(R.drawable.ic_trade_order_type_sj, R.string.trade_order_type_bidding_limit,
                    R.string.h10_order_type_bidding_limit_desc);
        } else {
            addEntry(R.drawable.ic_trade_order_type_sj, R.string.h10_order_type_market,
                    R.string.h10_order_type_market_desc);
        }
    }

    /** A dialog with the title and no entries yet (subclasses add theirs). */
    protected OrderTypeDialog(Activity activity, String title) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.light_bg_content);
        int pad = dp(20);
        // There is padding on the top and sides only, so the 48dp close row reaches the bottom
        // edge.
        root.setPadding(pad, pad, pad, 0);

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(activity.getResources().getColor(R.color.light_text_1));
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(activity);
        entries = new LinearLayout(activity);
        entries.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(entries);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = dp(8);
        root.addView(scroll, scrollParams);

        TextView tvClose = new TextView(activity);
        tvClose.setText(R.string.already_konw);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvClose.setTextColor(activity.getResources().getColor(R.color.ui_theme));
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setOnClickListener(v -> dismiss());
        root.addView(tvClose, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(root);
        if (getWindow() != null) {
            // The transparent window background leaves only the root's own colour and drops the
            // dialog's default frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Adds one order type: its mark, its name and the explanation under it. */
    protected void addEntry(int iconRes, int nameRes, int descRes) {
        LinearLayout entry = new LinearLayout(getContext());
        entry.setOrientation(LinearLayout.HORIZONTAL);
        // 12dp above each entry and 4dp below it set the spacing between entries.
        entry.setPadding(0, dp(12), 0, dp(4));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        entry.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView tvName = new TextView(getContext());
        tvName.setText(nameRes);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setTypeface(Typeface.DEFAULT_BOLD);
        tvName.setTextColor(getContext().getResources().getColor(R.color.light_text_1));
        texts.addView(tvName);
        TextView tvDesc = new TextView(getContext());
        tvDesc.setText(descRes);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvDesc.setTextColor(getContext().getResources().getColor(R.color.gray_1));
        tvDesc.setLineSpacing(dp(2), 1f);
        texts.addView(tvDesc);
        // Width 0 with weight 1 gives the text column all the width left beside the 24dp icon and
        // its 10dp margin, so long explanations wrap.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        textParams.leftMargin = dp(10);
        entry.addView(texts, textParams);
        entries.addView(entry);
    }

    /**
     * Dip to pixels, truncated toward zero: 20dp at density 2.75 gives 55 px. It is protected so
     * subclasses can size their own additions the same way.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /** Shows the explanation, 85% of the screen wide. */
    public void showPopup() {
        // The width is set after show(): 85% of the screen in pixels, so 1080 px gives 918. A
        // plain show() keeps the window's default width.
        show();
        Window window = getWindow();
        if (window != null) {
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
