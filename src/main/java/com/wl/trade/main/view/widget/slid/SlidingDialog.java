/*
 * The constructor builds the frame in code, top to bottom: a 48dp title row, a 1 px divider, an
 * empty content column, an 8dp gap and a 50dp cancel row that closes the sheet. Subclasses fill
 * the frame through getContent and addTitleAction from their own constructors. show() stretches
 * the window to full width once it is shown.
 */
package com.wl.trade.main.view.widget.slid;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * The sliding sheets of the trade pages: a dialog that rises from the bottom of the screen, full
 * width, with a title row, the sheet's content and a cancel row.
 */
abstract class SlidingDialog extends Dialog {
    /**
     * Holds the title and then any action views, from left to right.
     */
    private final LinearLayout titleRow;
    /**
     * Empty until a subclass adds to it; it wraps its content, so the sheet is as tall as whatever
     * is put here.
     */
    private final LinearLayout content;

    SlidingDialog(Context context, CharSequence title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.light_bg_content);

        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(dp(16), 0, dp(8), 0);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(context.getResources().getColor(R.color.light_text_1));
        // Width 0 with weight 1 lets the title take the room that is left, which pushes views
        // added by addTitleAction to the right end.
        titleRow.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        root.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View gap = new View(context);
        gap.setBackgroundResource(R.color.ui_bg_window);
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        TextView tvCancel = new TextView(context);
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvCancel.setTextColor(context.getResources().getColor(R.color.light_text_1));
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setOnClickListener(v -> dismiss());
        root.addView(tvCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background and bottom gravity put the sheet on the lower edge
            // with no dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** Adds a view at the right end of the title row. */
    void addTitleAction(View view) {
        // LinearLayout.addView uses the view's own layout params if it has any, and otherwise
        // wraps the view to its size.
        titleRow.addView(view);
    }

    /** The sheet's content, between the title and the cancel row. */
    LinearLayout getContent() {
        return content;
    }

    /**
     * Returns a divider with no size; the caller sets its height through the layout params, which
     * is 1 px in the constructor.
     */
    View divider() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.ui_divider_assist);
        return divider;
    }

    /**
     * Dip to pixels, truncated: 48dp at density 3 gives 144 px.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Full width is set after super.show(), so the sheet spans the screen from edge to
            // edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
