/*
 * Stores the running Application in a static field during onCreate. getApplication returns null
 * before that, which FileHelper turns into an error.
 */
package com.westock.common.app;

import android.app.Application;

/**
 * The application object of the common layer: the code that has no context of its own reaches it
 * here.
 */
public class CommonApp extends Application {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
