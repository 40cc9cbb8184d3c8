/*
 * A null-safe wrapper over View.findViewById: a null root gives null instead of throwing.
 */
package com.westock.common.utils;

import android.view.View;

/**
 * Looks a child view up by id.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The view with the id under root (root itself included), or null. */
    public static View find(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }
}
