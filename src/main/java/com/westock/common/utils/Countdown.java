/*
 * Each subscription runs its own timer, and the ticks are moved to the main thread.
 */
package com.westock.common.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A seconds countdown for "send the code again" buttons.
 */
public final class Countdown {

    private Countdown() {
    }

    /**
     * Emits the seconds left, once a second on the main thread: for 60 that is 59, 58, ... 0, then
     * it completes. The caller shows the starting value itself.
     */
    public static Observable<Integer> create(final int seconds) {
        // Zero or negative seconds complete at once without emitting anything.
        if (seconds <= 0) {
            return Observable.empty();
        }
        // For 3, interval ticks 0, 1 and 2 at one, two and three seconds; the map turns them into
        // 2, 1 and 0, and take(3) then completes.
        return Observable.interval(1, TimeUnit.SECONDS)
                .take(seconds)
                .map(tick -> seconds - 1 - tick.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
