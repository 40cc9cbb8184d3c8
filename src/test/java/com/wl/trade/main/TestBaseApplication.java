/*
 * Replaces the app's Application in tests. Every test starts with no EventBus default instance,
 * cleared by reflection before the normal start runs.
 */
package com.wl.trade.main;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The Application Robolectric makes for each test (it takes Test + the manifest's Application).
 * The app's calls and the quote push answer on their own threads, and one that lands after a test
 * ends makes EventBus's default instance anew: this forgets it right before the start installs its
 * own, as a new process would.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // EventBus makes and installs its default instance under this lock: holding it, no other
        // thread can make one between the reset and the start's install.
        synchronized (EventBus.class) {
            try {
                // The private field is looked up by name, so if EventBus has no such field the
                // start fails with IllegalStateException instead of running on.
                Field field = EventBus.class.getDeclaredField("defaultInstance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }
}
