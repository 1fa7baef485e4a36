/*
 * Connects MediaPlayer to the playback service. On connect it takes the service from the binder
 * and registers the MediaPlayer as its playback listener; on disconnect it unregisters that
 * listener and drops the reference.
 */
package com.belvaren.massistant.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvaren.massistant.MediaPlayerBinder;

final class MediaServiceConnection implements ServiceConnection {

    private MediaPlayer service;

    MediaServiceConnection(MediaPlayer service) {
        this.service = service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (service.playerService != null) {
            // The listener is cleared before the reference is dropped.
            service.playerService.setPlaybackListener(null);
            service.playerService = null;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a MediaPlayerBinder, or the cast throws ClassCastException.
        final MediaPlayerBinder mediaPlayerBinder = (MediaPlayerBinder) binder;
        service.playerService = mediaPlayerBinder.getService();
        if (service.playerService != null) {
            service.playerService.setPlaybackListener(service);
        }
    }

}
