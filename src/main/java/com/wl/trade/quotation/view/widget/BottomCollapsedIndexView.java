/*
 * Shows one market index at a time in a horizontal strip of three text views and rotates through a
 * list of indexes. setList and updateList replace the list while keeping the shown index by its
 * asset id, and selectIndex jumps to one. A main-thread Handler runs turnTask, which moves current
 * on and posts itself again, from onPageShow until onPageHide or detachment from the window.
 */
package com.wl.trade.quotation.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.main.bean.IndexBean;
import com.wl.trade.main.util.ColorUtils;
import com.wl.trade.main.util.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The collapsed strip of the market index sheet under the watch list: one index at a time (name,
 * last price, change and change percentage, coloured by its rise or fall). While the page is shown
 * (onPageShow) it turns to the next index every few seconds; onPageHide stops it. Tapping the strip
 * is the host's business (it expands the sheet).
 */
public class BottomCollapsedIndexView extends LinearLayout {

    /** How long each index stays on the strip. */
    private static final long TURN_INTERVAL_MS = 5000L;

    /**
     * The strip's own copy of the indexes; callers' lists are copied in, so later changes to them
     * do not move the strip.
     */
    private final List<IndexBean> indexBeans = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView tvName;
    private final TextView tvPrice;
    private final TextView tvChange;
    /**
     * Position of the shown index in indexBeans; setList and turnTask keep it below the list size
     * whenever the list has items.
     */
    private int current;
    /**
     * Guards onPageShow so repeated calls do not post turnTask twice, which would turn the strip
     * twice as fast.
     */
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!indexBeans.isEmpty()) {
                // Wraps to the first index after the last: with three indexes, position 2 turns to
                // 0.
                current = (current + 1) % indexBeans.size();
                bindCurrent();
            }
            // Posts itself again even while the list is empty, so turning carries on by itself
            // once a list arrives.
            handler.postDelayed(this, TURN_INTERVAL_MS);
        }
    };

    public BottomCollapsedIndexView(Context context) {
        this(context, null);
    }

    public BottomCollapsedIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp of side padding, converted to pixels for this screen's density.
        int padding = dp(12);
        setPadding(padding, 0, padding, 0);
        tvName = addText(1f);
        tvPrice = addText(1f);
        // Weights 1, 1 and 1.4 split the width between name, price and change; the wider change
        // column holds both the change and its percentage.
        tvChange = addText(1.4f);
        tvChange.setGravity(Gravity.END);
    }

    /**
     * Each text stays on one line and ends in an ellipsis when its share of the width is too
     * small.
     */
    private TextView addText(float weight) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The indexes of a fresh load; the strip keeps showing the index it showed, if still there. */
    public void setList(List<IndexBean> list) {
        // The shown index's id is read before the list is cleared; if the new list lacks it,
        // indexOf gives -1 and the strip falls back to the first index.
        String shown = currentAssetId();
        indexBeans.clear();
        if (list != null) {
            indexBeans.addAll(list);
        }
        current = Math.max(0, indexOf(shown));
        bindCurrent();
    }

    /** The indexes of a quote push: same as setList, the strip stays on its index. */
    public void updateList(List<IndexBean> list) {
        setList(list);
    }

    /** Shows the index with this asset id, if the strip has it. */
    public void selectIndex(String assetId) {
        // An unknown or null id leaves the strip where it was.
        int index = indexOf(assetId);
        if (index >= 0) {
            current = index;
            bindCurrent();
        }
    }

    /** The page is shown: the strip starts turning through the indexes. */
    public void onPageShow() {
        if (!turning) {
            turning = true;
            handler.postDelayed(turnTask, TURN_INTERVAL_MS);
        }
    }

    /** The page is hidden: the strip stops turning. */
    public void onPageHide() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops turning so the handler keeps no pending task for a view that has left the window.
        onPageHide();
    }

    private String currentAssetId() {
        // Gives null when the list is empty, since current then points past its end.
        return current < indexBeans.size() ? indexBeans.get(current).getAssetId() : null;
    }

    private int indexOf(String assetId) {
        if (assetId == null) {
            return -1;
        }
        for (int i = 0; i < indexBeans.size(); i++) {
            if (TextUtils.equals(assetId, indexBeans.get(i).getAssetId())) {
                return i;
            }
        }
        return -1;
    }

    private void bindCurrent() {
        // With no indexes all three texts show "--"; their colours keep their last value.
        if (indexBeans.isEmpty()) {
            tvName.setText("--");
            tvPrice.setText("--");
            tvChange.setText("--");
            return;
        }
        IndexBean bean = indexBeans.get(current);
        // Price and change share one colour, chosen from the change percentage.
        int color = ColorUtils.getChangeColor(bean.getChangePct());
        tvName.setText(bean.getStkName());
        tvPrice.setText(NumberFormatUtils.formatHkIndexPrice(bean.getPrice()));
        tvPrice.setTextColor(color);
        tvChange.setText(NumberFormatUtils.formatNumber(bean.getChange(), true)
                + "  " + NumberFormatUtils.formatSigned(bean.getChangePct(), true));
        tvChange.setTextColor(color);
    }
}
