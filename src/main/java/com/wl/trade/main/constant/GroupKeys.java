/*
 * Derives one global-cache key per watch-list group by appending the group id to a fixed prefix,
 * so no two groups share a sort setting.
 */
package com.wl.trade.main.constant;

/**
 * Keys of the watch list's per-group settings. The sort order of each follow group ("price_desc",
 * "price_asc", "changepct_desc", "changepct_asc" or "default") is kept in
 * BaseApplication.getGlobalCache() under the group's own key, so every group remembers its order.
 */
public final class GroupKeys {

    private static final String SORT_KEY_PREFIX = "self_stock_sort_";

    private GroupKeys() {
    }

    /** The global-cache key of the sort order of the group with this id (-1: no group selected). */
    public static String getSortKey(int groupId) {
        // E.g. group 12 gives "self_stock_sort_12" and -1 gives "self_stock_sort_-1".
        return SORT_KEY_PREFIX + groupId;
    }
}
