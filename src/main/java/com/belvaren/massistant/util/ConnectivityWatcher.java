package com.belvaren.massistant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watcher that fires events on connectivity change.
 */
public final class ConnectivityWatcher extends NetworkMonitor {

    /** A list of registered callbacks. */
    private Set listeners;

    /**
     * Basic constructor
     *
     * @param context The context
     */
    public ConnectivityWatcher(Context context) {
        super(context);
        // A copy-on-write set lets listeners be added or removed during notification, and a
        // listener added twice is kept once.
        listeners = new CopyOnWriteArraySet();
    }

    /**
     * Registers the listener to be informed on connectivity changes.
     *
     * @param listener Interface to be called on connectivity changes
     */
    public final void addListener(Callback listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener null");
        }

        // Null is rejected, so the set never holds null.
        listeners.add(listener);
    }

    /**
     * Unregisters the listener.
     *
     * @param listener Previously registered listener
     */
    public final void removeListener(Callback listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener null");
        }

        listeners.remove(listener);
    }

    /**
     * Listeners are called only when the new type is WIFI or MOBILE and the active network is
     * connected. oldValue is not used.
     */
    @Override
    protected final void onNetworkChanged(NetworkType oldValue, NetworkType currentValue) {
        // Notify listeners if network type changed
        if (listeners != null && !listeners.isEmpty()) {
            switch (currentValue) {
                case WIFI:
                case MOBILE:
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo != null &&
                                activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            // The iterator is a snapshot; the lock only excludes other code that
                            // also locks this set.
                            synchronized (listeners) {
                                Iterator iter = listeners.iterator();
                                while (iter.hasNext()) {
                                    Callback listener = (Callback) iter.next();
                                    if (listener != null) {
                                        listener.onComplete();
                                    }
                                }
                            }

                        }
                    }
                    break;
                default: break;
            }
        }
    }

    @Override
    public final void unregister() {
        // The listener set is emptied, so listeners must be added again if the watcher is reused.
        super.unregister();

        // Clear listeners so we don't get notified any more
        listeners.clear();
    }
}
