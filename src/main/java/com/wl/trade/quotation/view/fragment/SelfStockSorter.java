/*
 * Reorders a watch-list group's rows in place, using a sort state read from the app's global cache
 * under that group's sort key. Four state strings choose a comparator on price or change percent,
 * parsed from the row's text. Any other state restores the order of the asset-id list saved in
 * preferences as JSON. Every branch uses Collections.sort, which is stable, so rows that compare
 * equal keep their current order.
 */
package com.wl.trade.quotation.view.fragment;

import android.text.TextUtils;

import com.westock.common.CacheKeys;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.main.BaseApplication;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.GroupKeys;
import com.wl.trade.main.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts a watch-list group's rows in the order its sort header chose (GroupKeys' per-group state):
 * by latest price or change percent, descending or ascending; "default" (or none) is the group's
 * own order, as the last sync stored its asset ids (CacheKeys.buildKey). Rows without a number sort
 * last either way.
 */
public final class SelfStockSorter {

    private SelfStockSorter() {
    }

    /** Sorts the rows in place by the group's sort state. */
    public static void sort(List<PanelBean> rows, int groupId) {
        // With fewer than two rows there is nothing to order, and neither the cache nor the
        // preferences are read.
        if (rows == null || rows.size() < 2) {
            return;
        }
        Object state = BaseApplication.getGlobalCache().get(GroupKeys.getSortKey(groupId));
        String sort = state == null ? "default" : state.toString();
        switch (sort) {
            case "price_desc":
                Collections.sort(rows, byNumber(true, true));
                break;
            case "price_asc":
                Collections.sort(rows, byNumber(true, false));
                break;
            case "changepct_desc":
                Collections.sort(rows, byNumber(false, true));
                break;
            case "changepct_asc":
                Collections.sort(rows, byNumber(false, false));
                break;
            default:
                sortAsStored(rows, groupId);
                break;
        }
    }

    private static Comparator<PanelBean> byNumber(final boolean price, final boolean descending) {
        return new Comparator<PanelBean>() {
            @Override
            public int compare(PanelBean a, PanelBean b) {
                Double x = number(price ? a.getPrice() : a.getChangePct());
                Double y = number(price ? b.getPrice() : b.getChangePct());
                if (x == null || y == null) {
                    // Missing values go last in both directions, because this check runs before
                    // the direction is applied: a null and b 5 gives 1 (a after b); a 5 and b null
                    // gives -1; both null give 0.
                    return x == null ? (y == null ? 0 : 1) : -1;
                }
                return descending ? Double.compare(y, x) : Double.compare(x, y);
            }
        };
    }

    private static Double number(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // "-1.25%" becomes -1.25 and "1,234.5" becomes 1234.5; text that still won't parse
            // counts as missing and sorts last.
            return Double.valueOf(text.replace("%", "").replace(",", "").trim());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    private static void sortAsStored(List<PanelBean> rows, int groupId) {
        String json = PreferenceUtils.getString(CacheKeys.buildKey(String.valueOf(groupId)));
        final List<String> ids = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, ArrayList.class, String.class);
        // With no saved list, the rows keep the order they came in.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        Collections.sort(rows, new Comparator<PanelBean>() {
            @Override
            public int compare(PanelBean a, PanelBean b) {
                return Integer.compare(position(ids, a), position(ids, b));
            }
        });
    }

    private static int position(List<String> ids, PanelBean row) {
        int at = ids.indexOf(row.getAssetId());
        // Rows whose asset id is not in the saved list rank after every listed row and keep their
        // order among themselves.
        return at < 0 ? Integer.MAX_VALUE : at;
    }
}
