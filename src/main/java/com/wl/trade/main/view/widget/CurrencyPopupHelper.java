/*
 * Keeps one drop-down currency list for the whole app through a singleton that holds the current
 * PopupWindow and the select listener. show builds a fresh RecyclerView and adapter each time,
 * dismisses any list still open, and anchors the new window under the button. A tap sets isSelect
 * on exactly one bean, notifies the listener, then dismisses. The window's dismiss listener clears
 * popupWindow only if it still refers to that same window.
 */
package com.wl.trade.main.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wl.trade.R;
import com.wl.trade.adapter.CurrencyPopupAdapter;
import com.wl.trade.trade.model.bean.CurrencyPopupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The currency picker that drops down from a button (the asset pages' currency switch): the
 * currencies given, the chosen one ticked. A tap ticks that currency, tells the
 * {@link CurrencySelectListener} and closes the list. One picker is open at a time.
 */
public final class CurrencyPopupHelper {

    /** A currency was chosen. */
    public interface CurrencySelectListener {
        void onCurrencySelected(CurrencyPopupBean bean);
    }

    /**
     * One shared instance means the listener set by one screen stays in place until another screen
     * replaces it.
     */
    private static final CurrencyPopupHelper INSTANCE = new CurrencyPopupHelper();

    private CurrencySelectListener selectListener;
    private PopupWindow popupWindow;

    private CurrencyPopupHelper() {
    }

    public static CurrencyPopupHelper getInstance() {
        return INSTANCE;
    }

    public void setSelectListener(CurrencySelectListener listener) {
        this.selectListener = listener;
    }

    /** Opens the list of these currencies under the anchor, replacing a list already open. */
    public void show(Activity activity, View anchor, List<CurrencyPopupBean> currencies) {
        // Does nothing for a finishing activity or a missing anchor, because a window cannot be
        // shown there.
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            // Dismissing here runs the old window's dismiss listener while popupWindow still
            // refers to it, which clears the field before the new window is stored.
            popupWindow.dismiss();
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundResource(R.color.light_bg_content);
        CurrencyPopupAdapter adapter = new CurrencyPopupAdapter();
        list.setAdapter(adapter);
        // Only the list is copied. The beans are shared with the caller, so the isSelect changes
        // made on a tap are visible in the caller's beans too.
        adapter.setNewData(currencies != null ? new ArrayList<>(currencies) : new ArrayList<>());

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160,
                activity.getResources().getDisplayMetrics());
        // Passing focusable true lets a touch outside or the back key close the list.
        final PopupWindow window = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.light_bg_content)));
        window.setOnDismissListener(() -> {
            // Only clears the field if this window is still the current one. A late dismiss of a
            // replaced window then cannot drop the newer window.
            if (popupWindow == window) {
                popupWindow = null;
            }
        });
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            List<CurrencyPopupBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                // Ticks only the tapped row and unticks all others. For example, a tap on position
                // 1 of three rows gives false, true, false.
                data.get(i).isSelect = i == position;
            }
            adapter.notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onCurrencySelected(data.get(position));
            }
            // The listener runs before dismiss, so it receives a bean whose isSelect has already
            // been updated.
            window.dismiss();
        });
        popupWindow = window;
        window.showAsDropDown(anchor);
    }
}
