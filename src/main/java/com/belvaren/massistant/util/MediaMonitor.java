/*
 * Registers a broadcast receiver for the storage mount, unmount, removal and eject actions as soon
 * as it is built, after seeding the mounted flag from the current storage state. The receiver gets
 * this monitor and reaches listener and mounted through their package-visible fields. Call
 * unregister when the monitor is done.
 */
package com.belvaren.massistant.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

/**
 * Watches the mount state of the external storage that holds the app's files and tells a
 * MediaStateListener when it is mounted or goes away.
 */
public final class MediaMonitor {

    private Context context;
    private MediaMountReceiver receiver = new MediaMountReceiver(this);

    MediaStateListener listener;
    /** Last known state, so repeated broadcasts reach the listener once */
    boolean mounted;

    public MediaMonitor(Context context, MediaStateListener listener) {
        this.context = context;
        this.listener = listener;
        this.mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: data URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("file");
        context.registerReceiver(receiver, filter);
    }

    public final void unregister() {
        context.unregisterReceiver(receiver);
    }
}
