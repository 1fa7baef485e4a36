/*
 * Passes media broadcasts to a MediaMonitor's listener, but only for the volume that holds the
 * app's external files directory. It shares the monitor's mounted flag and flips it before calling
 * the listener, so repeated broadcasts in the same state produce a single callback.
 */
package com.belvaren.massistant.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

final class MediaMountReceiver extends BroadcastReceiver {
    /** Associated media monitor */
    private MediaMonitor monitor;
    
    MediaMountReceiver(MediaMonitor monitor) {
        super();
        this.monitor = monitor;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null when external storage is unavailable, in which case nothing is reported.
        File file = StorageDirs.getExternalDir(context, null);
        String mediaPath = file != null ? file.getAbsolutePath() : null;
        
        // Compare that current volume is external storage 
        if (mediaPath != null && mediaPath.startsWith(intent.getData().getPath())) {
            // Notify listener
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                if (monitor.listener != null && !monitor.mounted) {
                    monitor.mounted = true;
                    monitor.listener.onMediaMounted();
                }
            } else {
                // Any action other than mounted is treated as an unmount.
                if (monitor.listener != null && monitor.mounted) {
                    monitor.mounted = false;
                    monitor.listener.onMediaUnmounted();
                }
            }
        }
    }
}
