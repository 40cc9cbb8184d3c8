/*
 * Builds a new PopupWindow on every show call and fills a RecyclerView with the given options
 * through ProfitRangeAdapter. The popup is placed so its bottom edge sits on the anchor's top
 * edge. The last popup shown is kept so that dismiss can close it. A pick reports its position
 * first and then closes the popup.
 */
package com.wl.trade.financial.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.wl.trade.financial.adapter.ProfitRangeAdapter;
import com.wl.trade.financial.model.bean.ProfitRangePopupBean;

import java.util.List;

/**
 * The option list that pops up above a filter of the profit range page's bottom bar (the period
 * or the currency): the chosen option carries a check; picking one tells the listener its
 * position and closes the popup.
 */
public class FilterPopupWindow {

    /** Told the position of the option picked. */
    public interface SelectListener {
        void onSelect(int positon);
    }

    private SelectListener selectListener;
    /**
     * Replaced on each show call; null until the first one.
     */
    private PopupWindow popupWindow;

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Shows the options above anchor. A currency list (isMoney) is as wide as its anchor; a
     * period list spans the screen.
     */
    public void show(Activity activity, View anchor, List<ProfitRangePopupBean> items, boolean isMoney) {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_g14_filter, null);
        RecyclerView list = content.findViewById(R.id.rv_g14_filter);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ProfitRangeAdapter adapter = new ProfitRangeAdapter();
        adapter.setNewData(items);
        // Positions are indexes into items, so the listener can look the option up in the list it
        // passed. A pick with no listener still closes the popup.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (selectListener != null) {
                selectListener.onSelect(position);
            }
            dismiss();
        });
        list.setAdapter(adapter);

        int width = isMoney ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A focusable popup with a background drawable and outside touches enabled closes on a tap
        // outside it or on back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // The content is measured unconstrained first because its height is needed for the offset.
        // showAsDropDown puts the popup below the anchor, so moving it up by the anchor's height
        // plus the content's height lifts it above. For example, 48 + 300 = 348 px upward.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
