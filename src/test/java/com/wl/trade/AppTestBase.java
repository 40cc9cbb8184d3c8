package com.wl.trade;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state between tests while it makes a new Application for each:
 * this forgets the EventBus that the last one installed, so that the next start installs its own.
 */
public abstract class AppTestBase {
    @After
    public void forgetDefaultEventBus() throws ReflectiveOperationException {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
