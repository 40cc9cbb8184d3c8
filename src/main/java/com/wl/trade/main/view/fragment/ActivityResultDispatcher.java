/*
 * A single, process-wide list of listeners that activities pass their results to. Each result is
 * offered to the listeners in turn until one recognises it and claims it, which ends the search.
 */
package com.wl.trade.main.view.fragment;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the results of activities started for a result to whoever asked for them, when that is
 * not the activity itself (a web page's file chooser, say). A listener registers before starting
 * the activity and unregisters when it is done; the activity passes every result to
 * {@link #onActivityResult(int, int, Intent)}, which reports whether a listener took it.
 */
public final class ActivityResultDispatcher {

    /** Takes an activity result; returns true when the result was its own. */
    public interface OnActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    /**
     * Guarded by the instance lock. Registration order is kept, and it decides which listener is
     * asked first.
     */
    private final List<OnActivityResultListener> listeners = new ArrayList<>();

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(OnActivityResultListener listener) {
        // Null listeners and ones already listed are ignored, so a listener is never asked twice
        // about one result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(OnActivityResultListener listener) {
        listeners.remove(listener);
    }

    /** Offers the result to the listeners, newest first; true once one of them took it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        List<OnActivityResultListener> copy;
        synchronized (this) {
            // Copied under the lock and then called outside it, so a listener can unregister
            // itself or register another during the call without changing this loop.
            copy = new ArrayList<>(listeners);
        }
        // Walks from the end, so the latest registration is asked first: if A and then B
        // registered, B sees the result before A.
        for (int i = copy.size() - 1; i >= 0; i--) {
            if (copy.get(i).onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
