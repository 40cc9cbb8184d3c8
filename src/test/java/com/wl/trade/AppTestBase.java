/*
 * Base of the Robolectric tests: it clears EventBus's static default after every test and offers a
 * check over the activities the application has started.
 */
package com.wl.trade;

import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.wl.trade.main.view.activity.CrashReportActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
        // Nulls the static field: EventBusBuilder.installDefaultEventBus throws once a default
        // exists.
        field.set(null, null);
    }

    /** No activity started since the last look is the crash report. */
    protected static void assertNoCrashReport() {
        // getNextStartedActivity removes what it returns, so the loop drains the queue and later
        // checks see only newer starts.
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(CrashReportActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
