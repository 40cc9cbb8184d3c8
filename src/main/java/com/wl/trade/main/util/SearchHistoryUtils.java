/*
 * Keeps two lists in static fields as caches of JSON stored under two preference keys, and loads
 * each list lazily on first use. Every method is synchronized on the class, so a cache and its
 * preference write always change together. Each change writes the whole list back. Callers always
 * get copies, so editing a returned list never changes the history.
 */
package com.wl.trade.main.util;

import android.text.TextUtils;

import com.westock.common.utils.JsonUtils;
import com.wl.trade.main.bean.SearchItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stock search page's history, kept in the app's preferences: the stocks the user opened from
 * a search (newest first, at most 20) and the keywords that found something (newest first, at
 * most 10).
 */
public class SearchHistoryUtils {

    /**
     * Both keys hold JSON arrays. The empty string that the clear methods write reads back as an
     * empty list.
     */
    private static final String KEY_BROWSE = "SEARCH_BROWSE_HISTORY";
    private static final String KEY_LATELY = "SEARCH_LATELY_HISTORY";
    private static final int MAX_BROWSE = 20;
    private static final int MAX_LATELY = 10;

    /**
     * Null until first loaded; the get, add, remove and search methods check for null and load on
     * demand.
     */
    private static List<SearchItem> browseHistory;
    private static List<String> latelySearchHistory;

    /** Reads the opened stocks from the preferences. */
    public static synchronized List<SearchItem> loadBrowseHistory() {
        List<SearchItem> items = null;
        String json = PreferenceUtils.getString(KEY_BROWSE);
        if (!TextUtils.isEmpty(json)) {
            items = JsonUtils.fromJson(json, List.class, SearchItem.class);
        }
        // Copying into an ArrayList lets later add(0, …) and remove calls work whatever list type
        // the parser returned. A null parse result gives an empty list, just as an empty
        // preference value does.
        browseHistory = items == null ? new ArrayList<SearchItem>() : new ArrayList<>(items);
        return new ArrayList<>(browseHistory);
    }

    /** Reads the keywords from the preferences. */
    public static synchronized List<String> loadLatelySearchHistory() {
        List<String> keys = null;
        String json = PreferenceUtils.getString(KEY_LATELY);
        if (!TextUtils.isEmpty(json)) {
            keys = JsonUtils.fromJson(json, List.class, String.class);
        }
        latelySearchHistory = keys == null ? new ArrayList<String>() : new ArrayList<>(keys);
        return new ArrayList<>(latelySearchHistory);
    }

    /** The opened stocks, newest first. */
    public static synchronized List<SearchItem> getBrowseHistory() {
        if (browseHistory == null) {
            loadBrowseHistory();
        }
        return new ArrayList<>(browseHistory);
    }

    /** The keywords, newest first. */
    public static synchronized List<String> getLatelySearchHistory() {
        if (latelySearchHistory == null) {
            loadLatelySearchHistory();
        }
        return new ArrayList<>(latelySearchHistory);
    }

    /** Puts the stock first in the opened stocks (once: an older entry of the same id goes). */
    public static synchronized void addBrowseHistory(SearchItem item) {
        if (item == null || TextUtils.isEmpty(item.getId())) {
            return;
        }
        if (browseHistory == null) {
            loadBrowseHistory();
        }
        Iterator<SearchItem> it = browseHistory.iterator();
        while (it.hasNext()) {
            SearchItem old = it.next();
            // Null entries from the stored JSON are dropped along with any older entry of the same
            // id.
            if (old == null || item.getId().equals(old.getId())) {
                it.remove();
            }
        }
        // Adding at the front and then trimming from the end keeps the 20 newest; a 21st entry,
        // the oldest, is removed.
        browseHistory.add(0, item);
        while (browseHistory.size() > MAX_BROWSE) {
            browseHistory.remove(browseHistory.size() - 1);
        }
        PreferenceUtils.putString(KEY_BROWSE, JsonUtils.toJson(browseHistory));
    }

    /** Removes a keyword; returns the keywords left. */
    public static synchronized List<String> removeLatelySearch(String key) {
        if (latelySearchHistory == null) {
            loadLatelySearchHistory();
        }
        // remove(Object) drops the first equal entry. A key that is not in the list changes
        // nothing, but the list is still written back.
        latelySearchHistory.remove(key);
        PreferenceUtils.putString(KEY_LATELY, JsonUtils.toJson(latelySearchHistory));
        return new ArrayList<>(latelySearchHistory);
    }

    /**
     * Records a keyword that found stocks (first, once) and returns the kept keywords that contain
     * it, ignoring case.
     */
    public static synchronized List<String> searchStocks(String condition) {
        if (latelySearchHistory == null) {
            loadLatelySearchHistory();
        }
        // A null or blank condition is matched but not stored. As the empty string it is contained
        // in every keyword, so all kept keywords come back.
        String key = condition == null ? "" : condition.trim();
        if (!key.isEmpty()) {
            // Removing before adding keeps each keyword once and moves a repeated one to the
            // front. The comparison is exact, so keywords differing only in case are kept as
            // separate entries.
            latelySearchHistory.remove(key);
            latelySearchHistory.add(0, key);
            while (latelySearchHistory.size() > MAX_LATELY) {
                latelySearchHistory.remove(latelySearchHistory.size() - 1);
            }
            PreferenceUtils.putString(KEY_LATELY, JsonUtils.toJson(latelySearchHistory));
        }
        List<String> matches = new ArrayList<>();
        // Both sides are lowercased with the device's default locale, so the match follows that
        // locale's case rules.
        String lower = key.toLowerCase();
        for (String k : latelySearchHistory) {
            if (k != null && k.toLowerCase().contains(lower)) {
                matches.add(k);
            }
        }
        return matches;
    }

    public static synchronized void clearBrowseHistory() {
        browseHistory = new ArrayList<>();
        // The empty string is stored, not an empty JSON array; the loaders read it as no history.
        PreferenceUtils.putString(KEY_BROWSE, "");
    }

    public static synchronized void clearLatelySearchHistory() {
        latelySearchHistory = new ArrayList<>();
        PreferenceUtils.putString(KEY_LATELY, "");
    }
}
