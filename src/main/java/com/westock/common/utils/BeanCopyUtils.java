/*
 * Copies field by field with reflection, walking from the source's class up to, but not including,
 * Object, so inherited private fields are merged too.
 */
package com.westock.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Merges a partial bean (a pushed quote holds only the fields that changed) into the one kept on
 * screen: every field the incoming bean has (non-null) replaces the kept value, the others stay.
 */
public final class BeanCopyUtils {

    private BeanCopyUtils() {
    }

    /**
     * Copies the set fields of source into target and returns target; with no target, returns the
     * source itself. Primitive fields are always copied.
     */
    public static <T> T copy(T source, T target) {
        if (source == null) {
            return target;
        }
        // With no target, or with the same object as both, the source itself is returned.
        if (target == null || source == target) {
            return source;
        }
        Class<?> type = source.getClass();
        // A target that is neither of the source's class nor a subclass of it is left alone, and
        // the source is returned.
        if (!type.isInstance(target)) {
            return source;
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Static, final and synthetic fields are skipped.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(source);
                    // Primitive values come back boxed and are never null, so an int 0 in source
                    // overwrites a 5 in target.
                    if (value != null) {
                        f.set(target, value);
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    // A field that fails is logged and skipped, and the remaining fields are still
                    // copied.
                    LogUtils.e(e, "copy " + f.getName());
                }
            }
        }
        return target;
    }

    /** Same as {@link #copy(Object, Object)}. */
    public static <T> T merge(T source, T target) {
        return copy(source, target);
    }
}
