/*
 * Sets up process-wide services as the process starts and keeps a few values every screen reads.
 * onCreate records the instance, installs the default EventBus with the generated subscriber index
 * and starts the config and ad loads. It then replaces the crash handler and follows activity life
 * cycles to know which screen is in front.
 */
package com.wl.trade.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.westock.common.app.CommonApp;
import com.wl.trade.appconfig.AppConfigManager;
import com.wl.trade.TradeSubscriberIndex;
import com.wl.trade.main.util.AdCache;
import com.wl.trade.main.view.activity.CrashReportActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: installs EventBus and the crash report, loads the app configuration and the ads, and keeps what the
 * screens share while the process lives (the top activity, the in-memory cache of sort states,
 * whether the grey-market tip is still to show).
 */
public class BaseApplication extends CommonApp {
    /**
     * Set in onCreate; null before the Application has been created.
     */
    private static BaseApplication app;
    /**
     * A static map shared by all screens; nothing here removes entries, so they stay until the
     * process ends.
     */
    private static final Map<String, Object> globalCache = new HashMap<>();
    /**
     * Kept only in memory: every new process starts with the tip to be shown again.
     */
    private static boolean showDarkMarketTip = true;

    private Activity topActivity;

    public static BaseApplication getApp() {
        return app;
    }

    public static Map<String, Object> getGlobalCache() {
        return globalCache;
    }

    public static boolean isShowDarkMarketTip() {
        return showDarkMarketTip;
    }

    public static void setShowDarkMarketTip(boolean show) {
        showDarkMarketTip = show;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Must come before any EventBus.getDefault() call, because installDefaultEventBus throws
        // once a default bus exists; the index lets the bus find subscriber methods without
        // scanning classes by reflection.
        EventBus.builder().addIndex(new TradeSubscriberIndex()).installDefaultEventBus();
        AppConfigManager.fetchAppConfig();
        AdCache.refreshAds(this);
        // A crash shows its stack trace on the crash report screen, in a process of its own, and ends this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            // NEW_TASK is required to start an activity from the Application context; CLEAR_TASK
            // drops the screens of the crashed task.
            startActivity(new Intent(this, CrashReportActivity.class)
                    .putExtra(CrashReportActivity.KEY_STACK_TRACE, trace.toString())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // The process is killed right away, so the error never reaches any handler installed
            // before this one.
            Process.killProcess(Process.myPid());
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume sets the top activity; pause leaves it, so it still names the last
                // screen while the app is in the background.
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the recorded one: when B finishes
                // over A, A resumes and is recorded before B is destroyed, so A stays.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }
}
