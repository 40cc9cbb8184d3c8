/*
 * Returns the application stored by CommonApp as a Context, which is null before
 * CommonApp.onCreate has run. The private constructor keeps the class static-only.
 */
package com.westock.common.context;

import android.content.Context;

import com.westock.common.app.CommonApp;

/**
 * The application context, for code that has none of its own (string lookups in config classes).
 */
public final class ContextProvider {

    private ContextProvider() {
    }

    public static Context getContext() {
        return CommonApp.getApplication();
    }
}
