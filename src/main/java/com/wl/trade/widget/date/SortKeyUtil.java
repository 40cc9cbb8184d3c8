package com.wl.trade.widget.date;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

/**
 * Sort keys of stock names: names compare as a Chinese reader orders them (Chinese characters by
 * their pinyin, then Latin letters case-insensitively), not by their UTF-16 code units. A null
 * name has a null key.
 */
public final class SortKeyUtil {

    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    static {
        COLLATOR.setStrength(Collator.SECONDARY);
    }

    private SortKeyUtil() {
    }

    public static CollationKey sortKey(String name) {
        if (name == null) {
            return null;
        }
        synchronized (COLLATOR) {
            return COLLATOR.getCollationKey(name.trim());
        }
    }

    /** The same as {@link #sortKey(String)}. */
    public static CollationKey toSortKey(String name) {
        return sortKey(name);
    }

    /** The same as {@link #sortKey(String)}. */
    public static CollationKey getSortKey(String name) {
        return sortKey(name);
    }
}
