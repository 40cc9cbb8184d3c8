/*
 * The constructor builds one 50dp row and a 1 px divider per option and keeps the rows in
 * optionViews by index. refreshOptions recolours and enables the rows from two fields,
 * selectedPosition and unClickablePosition. Every setter changes one field and then calls
 * refreshOptions, so the list is right whether it is set up before or after show. A tap runs
 * choose, which repaints the rows, calls onSelect and closes the list.
 */
package com.wl.trade.main.view.widget.selector;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wl.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options sliding up from the bottom of the screen, with a cancel row: the current
 * option is marked, options from the unclickable position on are greyed out and cannot be chosen,
 * and a tap on another option marks it, tells the {@link OnOptionSelectListener} (the option's
 * text and index) and closes the list.
 */
public class OptionSelector extends Dialog {

    /**
     * An option was chosen. The callback has three names, one per kind of caller; a listener
     * overrides the one it uses (each passes on to the next, so any of them is reached).
     */
    public interface OnOptionSelectListener {
        /**
         * choose() always calls onSelect, so a listener that overrides onSelect stops the chain;
         * the default of onOptionSelect does nothing.
         */
        default void onSelect(Object item, int position) {
            onOptionSelected(item, position);
        }

        default void onOptionSelected(Object item, int position) {
            onOptionSelect(item, position);
        }

        default void onOptionSelect(Object item, int position) {
        }
    }

    private final String[] options;
    private final OnOptionSelectListener listener;
    /**
     * Row i shows options[i], and refreshOptions relies on that match.
     */
    private final List<TextView> optionViews = new ArrayList<>();
    /**
     * -1 means no option is marked.
     */
    private int selectedPosition = -1;
    /**
     * -1, or any other negative value, means every option can be chosen.
     */
    private int unClickablePosition = -1;
    private boolean cancelable = true;

    public OptionSelector(String[] options, Activity activity, OnOptionSelectListener listener) {
        super(activity);
        // Null options become an empty array, which gives a list with only the cancel row.
        this.options = options != null ? options : new String[0];
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.light_bg_content);

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < this.options.length; i++) {
            // Each row gets its own copy of the index, because its click handler needs that row's
            // index.
            final int position = i;
            TextView option = new TextView(activity);
            option.setText(this.options[i]);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            option.setGravity(Gravity.CENTER);
            option.setOnClickListener(v -> choose(position));
            list.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            optionViews.add(option);
            View divider = new View(activity);
            divider.setBackgroundResource(R.color.ui_divider_assist);
            // The divider is 1 px, not 1dp, on every screen.
            list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View gap = new View(activity);
        gap.setBackgroundResource(R.color.ui_bg_window);
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        TextView tvCancel = new TextView(activity);
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvCancel.setTextColor(activity.getResources().getColor(R.color.light_text_1));
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setOnClickListener(v -> dismiss());
        root.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        // Paints the rows once, so they have their colours before any setter runs.
        refreshOptions();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private boolean isClickable(int position) {
        // E.g. with unClickablePosition 2, positions 0 and 1 can be chosen and positions from 2 on
        // cannot; a negative value blocks none.
        return unClickablePosition < 0 || position < unClickablePosition;
    }

    private void choose(int position) {
        // Kept alongside the disabled rows: a blocked position never reaches the listener or moves
        // the mark.
        if (!isClickable(position)) {
            return;
        }
        // The mark is repainted before the listener runs, and the dialog closes after the listener
        // returns.
        selectedPosition = position;
        refreshOptions();
        if (listener != null) {
            listener.onSelect(options[position], position);
        }
        dismiss();
    }

    private void refreshOptions() {
        for (int i = 0; i < optionViews.size(); i++) {
            int color;
            // Blocked wins over marked: with selectedPosition 3 and unClickablePosition 2, row 3
            // is grey, not the theme colour.
            if (!isClickable(i)) {
                color = R.color.gray_hint;
            } else if (i == selectedPosition) {
                color = R.color.ui_theme;
            } else {
                color = R.color.light_text_1;
            }
            optionViews.get(i).setTextColor(getContext().getResources().getColor(color));
            optionViews.get(i).setEnabled(isClickable(i));
        }
    }

    /** Marks the option with this text as the current one (none when no option has it). */
    public void setSelectedItem(Object item) {
        selectedPosition = -1;
        for (int i = 0; i < options.length; i++) {
            // Matches on item.toString(), and the first of several equal texts wins; a null item
            // or an unknown text leaves no option marked.
            if (item != null && TextUtils.equals(options[i], item.toString())) {
                selectedPosition = i;
                break;
            }
        }
        refreshOptions();
    }

    /** Same as {@link #setSelectedItem(Object)}. */
    public void setSelectedText(String text) {
        setSelectedItem(text);
    }

    /** Same as {@link #setSelectedItem(Object)}. */
    public void setCurrentOption(String text) {
        setSelectedItem(text);
    }

    /** Options from this index on cannot be chosen; -1 makes them all choosable. */
    public void setUnClickablePosition(int position) {
        unClickablePosition = position;
        refreshOptions();
    }

    /** Whether back (and a tap outside) closes the list. */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // The flag is kept here too, so isCancelable() can report it.
        cancelable = flag;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Full width is set after show(), on the window that the constructor already pinned to
            // the bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
