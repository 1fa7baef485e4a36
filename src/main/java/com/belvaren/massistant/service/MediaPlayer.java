/*
 * Bridges script calls to audio playback. "startPlayback" and "stopPlayback" run
 * StartPlaybackCommand and StopPlaybackCommand against the assistant service. onStart binds
 * MediaPlayerService through MediaServiceConnection, and onStop stops and unbinds it. "status"
 * reads the bound service's status and is null until playerService is set; status changes arrive
 * through onStatusChanged and pass to the single listener set with setPlaybackListener.
 */
package com.belvaren.massistant.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.MediaPlayerService;
import com.belvaren.massistant.PlaybackListener;
import com.belvaren.massistant.action.StartPlaybackCommand;
import com.belvaren.massistant.action.StopPlaybackCommand;

public class MediaPlayer extends ServiceBase implements PlaybackListener {

    static final String TAG = MediaPlayer.class.getSimpleName();

    private final ServiceConnection serviceConnection;

    private PlaybackListener playbackListener;
    MediaPlayerService playerService;

    public MediaPlayer(MAssistantService service) {
        super(service);
        serviceConnection = new MediaServiceConnection(this);
    }

    @Override
    public String getModuleName() {
        return "player";
    }

    @Override
    public Object invoke(String method, Object params) {
        if ("startPlayback".equals(method)) {
            // String.valueOf turns null params into the text "null".
            startPlayback(String.valueOf(params));
            return Boolean.TRUE;
        } else if ("stopPlayback".equals(method)) {
            stopPlayback();
            return Boolean.TRUE;
        } else {
            return super.invoke(method, params);
        }
    }

    public void startPlayback(String url) {
        new StartPlaybackCommand(assistantService).execute2(url);
    }

    public void stopPlayback() {
        new StopPlaybackCommand(assistantService).execute2(null);
    }

    @Override
    public Object getProperty(String name) {
        if ("status".equals(name)) {
            return getStatus();
        } else {
            return super.getProperty(name);
        }
    }
    @Override
    public void onStart() {
        Intent intent = new Intent(context, MediaPlayerService.class);
        // Limits the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        if (playerService != null) {
            // The listener is detached before stopSelf, so status changes during shutdown are not
            // forwarded here.
            playerService.setPlaybackListener(null);
            playerService.stopSelf();
        }
        playbackListener = null;
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException ex) {
            // service was not bound
        }

    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public String getStatus() {
        return playerService == null ? null : playerService.getStatus();
    }

    @Override
    public void onStatusChanged(String oldStatus, String newStatus) {
        // The change is dropped when no listener is set, e.g. after onStop.
        if (playbackListener != null) {
            playbackListener.onStatusChanged(oldStatus, newStatus);
        }
    }

}
