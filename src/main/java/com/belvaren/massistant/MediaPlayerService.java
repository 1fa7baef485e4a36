/*
 * Started and bound service that plays one audio source at a time through a single MediaPlayer. A
 * START_ACTION intent carries a URL; media-scheme URLs are mapped to a file under a file skill's
 * base directory, then the player is reset and prepared asynchronously, and onPrepared takes the
 * wake and Wi-Fi locks, requests audio focus and starts playback. The state string moves among
 * stopped, playing and error, and each change made through notifyListener is pushed with the
 * current URL to the listener given to setPlaybackListener.
 */
package com.belvaren.massistant;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.belvaren.massistant.skills.FileSkill;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.SkillManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MediaPlayerService extends Service implements
		OnAudioFocusChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private static final String TAG = MediaPlayerService.class.getSimpleName();
	private WifiLock wifiLock;
	private MediaPlayer player;
	private PlaybackListener listener;
	private AudioManager audioManager;
	/**
	 * Status returned by getStatus; starts as stopped and otherwise holds playing or error.
	 */
	private String state = "stopped";
	private String url;

	@Override
	public void onCreate() {
		super.onCreate();
		// The player is created once per service instance and reused for every request, so each
		// new source must go through a reset first.
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new MediaPlayerBinder(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
		player.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean remote = false;
		if (intent != null) {
			String action = intent.getAction();
			if ("com.belvaren.massistant.START_ACTION".equals(action)) {
				Bundle bundle = intent.getExtras();
				url = bundle.getString("com.belvaren.massistant.URL");
				// check url local or remote
				if (TextUtils.isEmpty(url)) {
					// An empty or missing URL leaves the current playback untouched and keeps the
					// service sticky.
					return START_STICKY;
				} else {
					Uri uri = Uri.parse(url);
					String scheme = uri.getScheme();
					// For a media URL the first path segment names the skill and the rest form a
					// path under its base directory; segments skill, clips, a.mp3 with base /base
					// give /base/clips/a.mp3.
					if (scheme != null && scheme.contains("media")) {
						// local
						List<String> parts = uri.getPathSegments();
						String skillName = parts.get(0);
						SkillManager skillManager = SkillManager
								.getInstance(getApplicationContext());
						Skill skill = (Skill) skillManager.getSkill(skillName);
						// An unknown skill, or one without a file base, stops playback and asks
						// the system not to restart the service for this request.
						if (skill == null) {
							stopPlayback();
							return START_NOT_STICKY;
						} else if (!(skill instanceof FileSkill)) {
							stopPlayback();
							return START_NOT_STICKY;
						}
						FileSkill fileSkill = (FileSkill) skill;
						String path = fileSkill.getBaseDir().getAbsolutePath();
						int cnt = parts.size();
						for (int i = 1; i < cnt; i++) {
							path += ("/" + parts.get(i));
						}
						// The joined path is checked after canonicalization, so segments such as
						// .. that lead outside the base directory stop playback instead of
						// playing.
						if (!isInsideDir(fileSkill.getBaseDir(), path)) {
							stopPlayback();
							return START_NOT_STICKY;
						}
						url = "file://" + path; // path is absolute: file:///data/...
						// Marks the source as a file path so a failed setDataSource(String) can be
						// retried below with the context and Uri overload.
						remote = true;
					}
					try {
						// Resetting returns the player to its idle state, which MediaPlayer
						// requires before a new data source can be set.
						stopPlayback();
					} catch (Exception e) {
						// ignore, a new data source is set below
					}
					try {
						player.setDataSource(url);
						// Preparation completes asynchronously in onPrepared, or ends in onError
						// if the source cannot be played.
						player.prepareAsync();
					} catch (Exception e) {
						if (remote) {
							try {
								Uri fileUri = Uri.parse(url);
								player.setDataSource(this, fileUri);
								player.prepareAsync();
								return START_STICKY;
							} catch (Exception e1) {
								// no - op, handle below
							}
						}
						// Reached when the plain call fails for a non-file URL, or when both calls
						// fail for a file URL.
						setErrorState();
					}
				}
			} else if ("com.belvaren.massistant.STOP_ACTION".equals(action)) {
				stopPlayback();
			}
		}
		return START_STICKY;
	}

	/**
	 * Compares canonical paths and appends a separator to the base so /base2/x is not taken as
	 * inside /base; the base itself counts as inside, and any I/O error answers false.
	 */
	private static boolean isInsideDir(File baseDir, String path) {
		try {
			String base = baseDir.getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void setErrorState() {
		player.reset();
		state = "error";
		notifyListener();
	}

	/**
	 * Releases a held Wi-Fi lock, stops a playing player and resets it; the state becomes stopped
	 * without telling the listener.
	 */
	private void stopPlayback() {
		if (wifiLock != null) {
			if (wifiLock.isHeld()) {
				wifiLock.release();
				wifiLock = null;
			}
		}
		if (player.isPlaying()) {
			player.stop();
		}
		player.reset();
		state = "stopped";
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Keeps the CPU awake during playback; the Wi-Fi lock is taken only when the active
		// network is Wi-Fi.
		mp.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo cInfo = cm.getActiveNetworkInfo();
		if (cInfo != null) {
			if (cInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
						.createWifiLock(WifiManager.WIFI_MODE_FULL,
								TAG);
				wifiLock.acquire();
			}
		}
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		// Playback starts whatever result the focus request returns.
		int rc = audioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		mp.start();
		state = "playing";
		notifyListener();
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		state = "error";
		notifyListener();
		// Returning false reports the error as not handled by this listener.
		return false;
	}
	
	public final String getStatus() {
		return state;
	}
	
	public final void setPlaybackListener(PlaybackListener listener) {
		this.listener = listener;
	}
	
	private void notifyListener() {
		if (listener != null) {
			listener.onStatusChanged(state, url);
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Focus gain restarts the player, while loss pauses it only when the state is playing and
		// the player is really playing; an illegal player state is ignored in both cases.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
			try {
				player.start();
			} catch (IllegalStateException e) {
				// just skip it - if gain audio focues with gain
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			try {
				if ("playing".equals(state)) {
					if (player.isPlaying()) {
						player.pause();
					}
				}
			} catch (IllegalStateException e) {
				// player is not in a pausable state
			}
			break;
		default:
			break;
		}
	}

}
