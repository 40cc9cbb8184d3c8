/*
 * Treats a null collection as empty throughout: isEmpty and isNotEmpty always give opposite
 * answers, and size reports 0 for null rather than throwing.
 */
package com.westock.common.utils;

import java.util.Collection;

/**
 * Null-safe checks on lists that may be missing from a server reply.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Whether the collection is null or has no element. */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** Whether the collection has at least one element. */
    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    /** The number of elements, 0 for null. */
    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
