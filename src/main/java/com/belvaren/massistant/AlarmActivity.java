/*
 * Reads the push name, signal URI and title from the starting intent, puts the slider into the
 * button area and binds to the assistant service; the callback, tasks and listener each get this
 * activity and act through its package-visible fields. All timed work is posted on one handler, so
 * stopAlarm can cancel every pending task in one place. Volumes are saved before they are changed
 * and put back in stopAlarm, where -1 means nothing to restore. sendAlarmAction is the single
 * exit: it broadcasts once, stops everything and finishes.
 */
package com.belvaren.massistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvaren.massistant.alarm.AlarmController;
import com.belvaren.massistant.alarm.AlarmType;
import com.belvaren.massistant.alarm.AlarmView;
import com.belvaren.massistant.animation.AnimationPlayer;
import com.belvaren.massistant.animation.GirlView;
import com.belvaren.massistant.service.SpeechService;

import java.util.Date;

/**
 * Alarm screen started by AlarmClockPush (extras "alarmPushName", "alarmSignal"): shows the
 * time and the alarm message, speaks it, plays the alarm animations, rings the signal with a
 * rising volume and vibrates until the user snoozes or cancels, or it snoozes by itself.
 */
public class AlarmActivity extends Activity {
	static final String TAG = AlarmActivity.class.getSimpleName();

	/** Animations played when the set has no extended animations. */
	static final String[] BASIC_ANIMATIONS = { "alarm" };

	/** Animations played when the set (downloaded, or the bundled one) has the extended animations. */
	static final String[] EXTENDED_ANIMATIONS = { "alarm_start", "alarm" };

	/** The alarm snoozes by itself after ringing this long. */
	private static final long AUTO_SNOOZE_DELAY = 60000L;

	/**
	 * Created while the activity is constructed on the main thread, so every task posted here runs
	 * there, and stopAlarm's removeCallbacks reaches all of them.
	 */
	final Handler handler = new Handler();
	/**
	 * Each task holds this activity; stopAlarm removes all five from the handler.
	 */
	final Runnable alarmSoundTask = new AlarmRepeatTask(this);
	final Runnable stopAlarmTask = new AlarmVolumeRamp(this);
	final Runnable snoozeTimeoutTask = new SnoozeTimeoutTask(this);
	private final Runnable vibrateTask = new AlarmVibrateTask(this);
	final Runnable autoSnoozeTask = new AutoSnoozeTask(this);
	/**
	 * The same instance goes to bind and unbind, so onDestroy detaches exactly the callback
	 * onCreate attached.
	 */
	private final AlarmBaseCallback serviceCallback = new AlarmCallbacks(this);
	/**
	 * Registered in onCreate for ACTION_TIME_TICK and unregistered in onDestroy.
	 */
	private final AlarmReceiver timeReceiver = new AlarmReceiver(this);

	/**
	 * stopAlarm looks up the "speech" service through this only when it is not null.
	 */
	MAssistantService serviceManager;
	String alarmTitle;
	private String pushName;
	Uri alarmUri;
	TextView messageView;
	private TextView timeView;
	GirlView characterView;
	AnimationPlayer animationPlayer;
	AudioManager audioManager;
	Vibrator vibrator;
	/**
	 * Both saved volumes use -1 for nothing saved; stopAlarm restores a saved value and resets it
	 * to -1, so a second call leaves the stream alone.
	 */
	int savedVolume = -1;
	private int savedAlarmVolume = -1;
	int savedFlags;
	/**
	 * Upper bound of the STREAM_ALARM volume, read once in onCreate.
	 */
	int maxAlarmVolume;
	private MediaPlayer player;
	/**
	 * Latches on the first sendAlarmAction, so later calls, including the one in onDestroy, do
	 * nothing.
	 */
	private boolean actionSent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These flags let the alarm show over the lock screen, wake the display and keep it on
		// while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.alarm);

		Intent intent = getIntent();
		pushName = intent.getStringExtra("alarmPushName");
		// alarmSignal may be missing; playAlarm uses the default alarm sound for a null URI.
		alarmUri = (Uri) intent.getParcelableExtra("alarmSignal");
		alarmTitle = intent.getStringExtra("alarmTitle");

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);

		messageView = (TextView) findViewById(R.id.alarm_message);
		timeView = (TextView) findViewById(R.id.alarm_time);
		characterView = (GirlView) findViewById(R.id.alarm_character);
		AlarmView alarmView = AlarmController.create(AlarmType.SLIDER, this);
		alarmView.setListener(new AlarmActionListener(this));
		((ViewGroup) findViewById(R.id.alarm_buttons)).addView(alarmView.createView());

		// Shows the time at once, since ACTION_TIME_TICK only arrives at the next minute boundary.
		updateTime();
		registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		MAssistantService.bind(getApplicationContext(), serviceCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reports an auto-snooze when the screen is destroyed before the user chose; if an action
		// was already sent, actionSent makes this a no-op.
		sendAlarmAction("com.belvaren.massistant.ACTION_AUTO_SNOOZE");
		unregisterReceiver(timeReceiver);
		MAssistantService.unbind(getApplicationContext(), serviceCallback);
		// A repeat call after sendAlarmAction finds nothing left to undo, since every step checks
		// its own field.
		stopAlarm();
	}

	/**
	 * Shows the current time.
	 */
	final void updateTime() {
		// getTimeFormat follows the device's 12- or 24-hour setting.
		timeView.setText(DateFormat.getTimeFormat(this).format(new Date()));
	}

	/**
	 * Makes the character view ready for the alarm animations.
	 */
	final void prepareCharacterView() {
		characterView.setVisibility(android.view.View.VISIBLE);
		// Scales art drawn 320 pixels wide to the view's current width, e.g. 720 gives 2.25; call
		// it after layout, since getWidth is 0 before and the scale would be 0.
		characterView.setImageMatrix(BackgroundActivity.createScaleMatrix(320, characterView.getWidth())); // as Main does
	}

	/**
	 * Rings the signal from the lowest alarm volume on; the volume ramp raises it. Returns whether
	 * the signal plays.
	 */
	final boolean playAlarm(Uri uri) {
		if (uri == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		}
		// The user's alarm volume is saved before the stream is set to 0, so stopAlarm can restore
		// it even when playback below fails and false is returned.
		savedAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
		try {
			// The stream type is set before prepare, looping keeps the signal going until
			// stopAlarm, and prepare is synchronous.
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setDataSource(this, uri);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// Any failure (bad URI, unreadable source) releases the half-built player; vibration
			// is not started.
			releasePlayer();
			return false;
		}
		handler.post(vibrateTask);
		return true;
	}

	/**
	 * Tells the alarm clock service what the user chose (or that the alarm snoozed by itself) and
	 * closes the screen. Only the first action counts.
	 */
	final void sendAlarmAction(String action) {
		if (actionSent) {
			return;
		}
		actionSent = true;
		// push_name carries the name from the starting intent and may be null.
		Intent intent = new Intent(action);
		intent.putExtra("push_name", pushName);
		sendBroadcast(intent);
		// Stops sound, vibration and tasks before finish so nothing keeps ringing while the screen
		// closes.
		stopAlarm();
		finish();
	}

	/**
	 * Undoes whatever the alarm set up in any state: tasks, vibration, player, animation, both
	 * volumes and speech, each guarded so it works whether or not playAlarm or the animations ever
	 * ran.
	 */
	private void stopAlarm() {
		handler.removeCallbacks(alarmSoundTask);
		handler.removeCallbacks(stopAlarmTask);
		handler.removeCallbacks(snoozeTimeoutTask);
		handler.removeCallbacks(autoSnoozeTask);
		handler.removeCallbacks(vibrateTask);
		vibrator.cancel();
		releasePlayer();
		if (animationPlayer != null) {
			animationPlayer.stop();
			animationPlayer = null;
		}
		if (savedAlarmVolume != -1) {
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedAlarmVolume, 0);
			savedAlarmVolume = -1;
		}
		if (savedVolume != -1) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
			savedVolume = -1;
		}
		SpeechService speechService = serviceManager == null ? null
				: (SpeechService) serviceManager.getService("speech");
		if (speechService != null) {
			speechService.stopSpeaking(false);
		}
	}

	private void releasePlayer() {
		if (player != null) {
			try {
				// stop throws IllegalStateException when the player never reached a started or
				// prepared state, such as after a failed setDataSource; release still runs.
				player.stop();
			} catch (IllegalStateException e) {
				// not started
			}
			player.release();
			player = null;
		}
	}

	/**
	 * Arms the auto-snooze once the alarm rings.
	 */
	private static final class SnoozeTimeoutTask implements Runnable {
		private AlarmActivity activity;

		SnoozeTimeoutTask(AlarmActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			// The one-minute delay counts from when this task runs, not from onCreate; posting on
			// the shared handler lets stopAlarm cancel a pending auto-snooze.
			activity.handler.postDelayed(activity.autoSnoozeTask, AUTO_SNOOZE_DELAY);
		}
	}
}
