/*
 * Watches the connectivity broadcast for one context and calls a Listener when the connected state
 * flips. with creates the monitor; setListener registers a receiver once and records the state at
 * that moment as a baseline, and the receiver compares each broadcast against it. stop unregisters
 * and drops the listener; a LifecycleOwner context calls stop itself on destroy, and any other
 * context needs an explicit stop.
 */
package com.westock.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Tells a screen when the device goes offline or comes back. The watch starts with setListener
 * and, for a screen with a lifecycle, ends when the screen is destroyed; only changes are
 * reported, not the state at start.
 */
public final class NetworkMonitor {

    /** What the screen does on a change of connection. */
    public interface Listener {
        void onConnected();

        void onDisconnected();
    }

    private final Context context;
    private BroadcastReceiver receiver;
    private Listener listener;

    private NetworkMonitor(Context context) {
        this.context = context;
    }

    public static NetworkMonitor with(Context context) {
        return new NetworkMonitor(context);
    }

    @SuppressWarnings("deprecation")
    public NetworkMonitor setListener(Listener listener) {
        this.listener = listener;
        // A second call only swaps the listener, keeping the receiver and its baseline; a null
        // context registers nothing.
        if (receiver != null || context == null) {
            return this;
        }
        // A one-element array so the anonymous receiver can update the baseline it captures.
        final boolean[] connected = {NetworkUtils.isConnected(context)};
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean now = NetworkUtils.isConnected(c);
                // Broadcasts that repeat the known state, including one delivered at registration,
                // are dropped; with no listener the baseline still moves, so a later listener
                // hears only new changes.
                if (now == connected[0] || NetworkMonitor.this.listener == null) {
                    connected[0] = now;
                    return;
                }
                connected[0] = now;
                if (now) {
                    NetworkMonitor.this.listener.onConnected();
                } else {
                    NetworkMonitor.this.listener.onDisconnected();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    stop();
                }
            });
        }
        return this;
    }

    /** Ends the watch. */
    public void stop() {
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, so a second stop does no harm.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            receiver = null;
        }
        listener = null;
    }
}
