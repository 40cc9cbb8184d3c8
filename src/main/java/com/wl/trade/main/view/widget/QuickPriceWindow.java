/*
 * Builds a popup list through a Builder. The Builder collects the lines, width, anchor, offsets
 * and listeners, and build passes it to the private constructor. The constructor makes one
 * TextView per line, ties each to its index and marks index 0. A tap recolours the lines, calls
 * the listener with the index, then dismisses the popup. Because the popup is focusable and
 * outside-touchable, the back key or a touch outside also closes it and runs the dismiss listener.
 * The chosen line shows only through its text colour.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wl.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick-price list of the order page, a popup under its anchor (the quick-price button): one
 * line per way of pricing (the price typed, the last price, the middle price, bid one, ask one…).
 * A tap marks the line, tells the listener its index and closes the popup. Made with a
 * {@link Builder}, then shown with {@link #show()}.
 */
public class QuickPriceWindow extends PopupWindow {

    /** The index of the line chosen. */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final View anchor;
    private final int offsetX;
    private final int offsetY;
    /**
     * The view at each index is the line of that index.
     */
    private final List<TextView> itemViews = new ArrayList<>();
    /**
     * -1 only until the constructor marks index 0.
     */
    private int selectedType = -1;

    private QuickPriceWindow(Builder builder) {
        super(builder.context);
        this.anchor = builder.anchor;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        Context context = builder.context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the back key closes the popup; with outside touch and a background, so
        // does a tap outside.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.light_bg_content)));
        // The dismiss listener is set only when the builder has one.
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 12);
        for (int i = 0; i < builder.items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(builder.items.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setPadding(pad, pad, pad, pad);
            // A width of 0 or less leaves each line as wide as its own text.
            if (builder.widthEms > 0) {
                item.setEms(builder.widthEms);
            }
            // The order is mark, notify, then dismiss, so the listener runs while the popup is
            // still open.
            item.setOnClickListener(v -> {
                setSelectedType(position);
                // The listener is read from the builder at tap time, so changing the builder's
                // listener after build changes what a built window calls.
                if (builder.itemSelectedListener != null) {
                    builder.itemSelectedListener.onItemSelected(position);
                }
                dismiss();
            });
            itemViews.add(item);
            list.addView(item);
        }
        setContentView(list);
        // The first line is marked by default; with no lines, nothing is coloured.
        setSelectedType(0);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Shows the list under its anchor, moved by the builder's offset. */
    public void show() {
        // Without an anchor, show does nothing.
        if (anchor != null) {
            showAsDropDown(anchor, offsetX, offsetY);
        }
    }

    /** Marks the line of this index as the current way of pricing. */
    public void setSelectedType(int type) {
        // An index outside the list, such as -1 or 5 with five lines, is still stored but leaves
        // every line unmarked.
        selectedType = type;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setTextColor(itemViews.get(i).getResources().getColor(
                    i == selectedType ? R.color.ui_theme : R.color.light_text_1));
        }
    }

    /** Builds a {@link QuickPriceWindow}. */
    public static class Builder {
        private final Context context;
        private final List<CharSequence> items = new ArrayList<>();
        private int widthEms;
        private View anchor;
        private int offsetX;
        private int offsetY;
        private OnItemSelectedListener itemSelectedListener;
        private PopupWindow.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The lines, in the order of their indexes. */
        public Builder setItems(List<? extends CharSequence> items) {
            // Each call replaces the earlier lines; null leaves the list empty. The lines are
            // copied into the builder's own list, so later changes to the caller's list do not
            // reach it.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            return this;
        }

        /** The width of the lines, in ems of their text. */
        public Builder setWidth(int ems) {
            this.widthEms = ems;
            return this;
        }

        /** The view the list drops down from. */
        public Builder setAnchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** Moves the list from under the anchor's left edge, in pixels. */
        public Builder setOffset(int x, int y) {
            // The offsets are passed unchanged to showAsDropDown.
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        public Builder setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.itemSelectedListener = listener;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public QuickPriceWindow build() {
            // Each build makes a new window from the builder's current settings.
            return new QuickPriceWindow(this);
        }
    }
}
