/*
 * Tests the alarm clock through the surfaces a user touches. The menu dock opens the dialog, and
 * helpers fill its time panel, days dialog and text field as well as the ringtone and sound
 * pickers. AlarmPhone's shared helpers read the alarms the app has set with AlarmManager and fire
 * them. reach fires alarms in time order until the wanted one rings. The alarm screen is then
 * built by hand from the intent the app opened, and is driven by clicks, touches and looper time.
 * restart tears the phone down, clears alarms and notifications, runs a new process and a boot
 * broadcast, and starts a fresh phone, so anything that survives must come from the app's own
 * storage.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.SpeechService;
import com.belvaren.massistant.service.alarm.DayOfWeekDialog;
import com.belvaren.massistant.service.alarm.PickRingtoneActivity;
import com.belvaren.massistant.service.alarm.PickSoundActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The alarm clock (dialog "alarm_clock", module "alarmClock", pushes alarm_clock_push1/2): both
 * alarms set through their dialog with the pickers, the ring on the alarm screen with snooze,
 * cancel, Back, auto-snooze and a call, and the alarms kept across a new process.
 *
 * The app reads the wall clock, which a test can't move, so an alarm is set a little before now
 * (its next ring is tomorrow) and "the clock reaches" a scheduled alarm by firing it, and each
 * alarm due before it once, as AlarmManager would, with the current time as its time.
 */
public class AlarmClockTest extends PhoneTest {
	/**
	 * The intent actions of the two alarms, matched against the saved intent of each scheduled
	 * PendingIntent.
	 */
	private static final String PUSH1 = "com.belvaren.massistant.ACTION_ALARM_PUSH1";
	private static final String PUSH2 = "com.belvaren.massistant.ACTION_ALARM_PUSH2";
	/**
	 * Ringtone 1 of AlarmPhone's media store is id 5, Morning Bells.
	 */
	private static final Uri RINGTONE = AlarmPhone.ringtone(1);
	/**
	 * Id 7 is the first song: 5, plus the two ringtones, plus row 0 in AlarmPhone.Media's
	 * numbering.
	 */
	private static final Uri SONG = Uri.parse("content://media/external/audio/media/7");
	/** The phone's sounds last a minute: see startPhone. */
	private static final ShadowMediaPlayer.MediaInfoProvider LONG_SOUNDS = source -> new ShadowMediaPlayer.MediaInfo(60000, 0);

	/**
	 * The media provider is installed before super.start, so it already exists when the phone
	 * comes up; the minute-long sounds are set once the phone has started.
	 */
	@Override
	public void start() throws Exception {
		AlarmPhone.installMedia();
		super.start();
		ShadowMediaPlayer.setMediaInfoProvider(LONG_SOUNDS);
	}

	/**
	 * The phone as Phone starts it, but its sounds last a minute: a looping alarm sound of half a
	 * second makes Robolectric's player restart it without letting the looper's clock move.
	 */
	private static Phone startPhone() {
		// The same order as in start: the sound length is set again after the new phone has
		// started.
		Phone phone = new Phone().start();
		ShadowMediaPlayer.setMediaInfoProvider(LONG_SOUNDS);
		return phone;
	}

	// ---- the dialog ----

	private void openAlarmClock() {
		// The menu key shows the dock, and the click goes to the parent view of its first entry.
		// "Go on" then moves past the current-time step, so callers begin at the next step.
		phone.key(KeyEvent.KEYCODE_MENU);
		((View) phone.dockEntries().get(0).getParent()).performClick();
		phone.settle(Duration.ofSeconds(2));
		assertEquals("alarm_clock.CURRENTTIME", model());
		tap("Go on");
	}

	/** Sets the time panel to hour:minute and taps its OK. */
	private void setTime(Calendar time) {
		// The hour is taken from HOUR_OF_DAY, so the panel gets a 24-hour value whatever the
		// display format is.
		TimePicker picker = (TimePicker) phone.main.getReactionPanel().findViewById(R.id.timePicker);
		picker.setHour(time.get(Calendar.HOUR_OF_DAY));
		picker.setMinute(time.get(Calendar.MINUTE));
		phone.main.getReactionPanel().findViewById(R.id.okButton).performClick();
		phone.settle(Duration.ofSeconds(2));
	}

	/**
	 * Fills the reaction panel's text field and confirms with its ok_button, an id different from
	 * the time panel's okButton.
	 */
	private void type(String text) {
		((EditText) phone.main.getReactionPanel().findViewById(R.id.editText)).setText(text);
		phone.main.getReactionPanel().findViewById(R.id.ok_button).performClick();
		phone.settle(Duration.ofSeconds(2));
	}

	/** A time a few minutes before now, on the five minutes the time panel takes: its next ring is tomorrow. */
	private static Calendar earlier() {
		// Example: at 7:43, subtracting ten minutes gives 7:33, and 33 / 5 * 5 = 30 gives 7:30.
		// The result is always 10 to 14 minutes before now, so today's ring has already passed,
		// and the add also rolls the hour back when needed.
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, -10);
		time.set(Calendar.MINUTE, time.get(Calendar.MINUTE) / 5 * 5);
		return time;
	}

	private String shown(Calendar time) {
		// Formats the time the way the app's phrases do, following the phone's 24-hour setting:
		// 7:30 or 7:30 AM.
		return new SimpleDateFormat(DateFormat.is24HourFormat(phone.app) ? "H:mm" : "h:mm a").format(time.getTime());
	}

	private ServiceBase alarmClock() {
		return phone.service.get().getService("alarmClock");
	}

	// ---- the pickers ----

	/** The days dialog: the checked days as shown, then taps the given rows and OK. */
	private boolean[] pickDays(int... rows) {
		// Waits up to 20 half-second settles, ten seconds of looper time, for the days dialog to
		// become the phone's dialog. If it never appears, the lookups below fail.
		for (int i = 0; i < 20 && !(phone.dialog() instanceof DayOfWeekDialog); i++) {
			phone.settle(Duration.ofMillis(500));
		}
		ListView list = (ListView) phone.dialog().findViewById(R.id.daysList);
		boolean[] checked = new boolean[7];
		// Every checkbox is read from a fresh adapter view before any tap, so the returned array
		// is the state as the dialog opened. The tests treat index 0 as Monday.
		for (int i = 0; i < 7; i++) {
			checked[i] = ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkBox)).isChecked();
		}
		for (int row : rows) {
			// Each row is tapped on a fresh view from the adapter, in the order given.
			list.getAdapter().getView(row, null, list).performClick();
		}
		phone.dialog().findViewById(R.id.okButton).performClick();
		phone.settle(Duration.ofSeconds(2));
		return checked;
	}

	private Intent opened(Class<?> activity) {
		// Searches from the newest entry and removes the match, so each start is consumed once. It
		// returns null when none is left, which the tests use to show that nothing rang.
		for (int i = phone.opened.size() - 1; i >= 0; i--) {
			Intent intent = phone.opened.get(i);
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
				phone.opened.remove(i);
				return intent;
			}
		}
		return null;
	}

	/** The ringtone picker answers with the phone's ringtone picker's choice (null: cancelled). */
	private void pickRingtone(Uri picked) {
		Intent intent = opened(PickRingtoneActivity.class);
		assertNotNull("the ringtone picker opens", intent);
		// The picker activity runs for real. The system picker it starts for a result is then
		// answered by hand: a Uri gives RESULT_OK with EXTRA_RINGTONE_PICKED_URI, and null gives
		// RESULT_CANCELED with no data.
		ActivityController<PickRingtoneActivity> picker = Robolectric.buildActivity(PickRingtoneActivity.class, intent).setup();
		phone.settle(Duration.ofMillis(300));
		ShadowActivity shadow = shadowOf(picker.get());
		Intent system = shadow.getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, system.getAction());
		shadow.receiveResult(system, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				picked == null ? null : new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		// The picker is destroyed before settling, so the app sees its result and then moves the
		// dialog on.
		picker.pause().stop().destroy();
		phone.settle(Duration.ofSeconds(2));
	}

	/** The sound picker: taps the song in the given row and OK. */
	private void pickSong(int row) {
		Intent intent = opened(PickSoundActivity.class);
		assertNotNull("the sound picker opens", intent);
		ActivityController<PickSoundActivity> picker = Robolectric.buildActivity(PickSoundActivity.class, intent).setup();
		phone.settle(Duration.ofMillis(300));
		// The sound picker lists the songs in an AlertDialog. The row click and then the positive
		// button choose a song, and idling the looper lets the activity finish before the
		// assertion.
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView songs = list.getListView();
		songs.performItemClick(songs.getAdapter().getView(row, null, songs), row, songs.getAdapter().getItemId(row));
		list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.get().isFinishing());
		picker.pause().stop().destroy();
		phone.settle(Duration.ofSeconds(2));
	}

	// ---- the clock ----

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return AlarmPhone.alarms(phone);
	}

	private static String action(ShadowAlarmManager.ScheduledAlarm alarm) {
		return AlarmPhone.action(alarm);
	}

	/** When the phone would fire the alarm of the action, -1 when none is set. */
	private long nextRing(String action) {
		// Returns the trigger time of the first scheduled alarm with the action, looking across
		// every manager.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			if (action.equals(action(alarm))) {
				return alarm.triggerAtTime;
			}
		}
		return -1;
	}

	/**
	 * The clock reaches the alarm of the action: the phone fires it, and the app's alarms set
	 * before it, each once (AlarmScheduler sets only its earliest one).
	 */
	private void reach(String action) throws Exception {
		// fired keeps the actions in firing order for the failure message. There is no time bound,
		// so every alarm due before the wanted one is fired once on the way.
		Set<String> fired = new LinkedHashSet<String>();
		for (ShadowAlarmManager.ScheduledAlarm next; (next = AlarmPhone.fireNext(phone, Long.MAX_VALUE, fired)) != null;) {
			if (action.equals(action(next))) {
				return;
			}
		}
		throw new AssertionError("no alarm for " + action + " after " + fired + ": " + phone.app.getSharedPreferences("scheduler", 0).getAll());
	}

	private void assertRingsIn(String action, int minutes) {
		long ring = nextRing(action);
		// A ring passes when it is within 90 seconds of now plus the given minutes. For 11 minutes
		// the expected time is now + 660000 ms.
		long expected = System.currentTimeMillis() + minutes * 60000L;
		assertTrue("rings " + (ring - System.currentTimeMillis()) / 60000 + " min from now", Math.abs(ring - expected) < 90000);
	}

	/** No ring of the action within the next hour. */
	private void assertNoRingSoon(String action) {
		long ring = nextRing(action);
		// Both -1 and a ring more than an hour away pass, because a turned-off alarm keeps its
		// next regular ring, as the later reach calls show.
		assertTrue(ring == -1 || ring > System.currentTimeMillis() + 3600000L);
	}

	private Notification notification888() {
		// Notification 888 shows the first alarm's next ring; it is null once that notification is
		// cancelled.
		return shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(888);
	}

	// ---- the alarm screen ----

	private ActivityController<AlarmActivity> alarmScreen() {
		// Builds the screen from the newest opened AlarmActivity intent and consumes that intent.
		return alarmScreen(opened(AlarmActivity.class));
	}

	private ActivityController<AlarmActivity> alarmScreen(Intent intent) {
		assertNotNull("the alarm screen opens", intent);
		ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
		// Idling after setup runs the work the screen posted while starting.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private void snooze(ActivityController<AlarmActivity> screen) {
		screen.get().findViewById(R.id.alarmSnoozeButton).performClick();
		close(screen);
	}

	/** Drags the slider to the right end, which turns the alarm off. */
	private void turnOff(ActivityController<AlarmActivity> screen) {
		AlarmPhone.slideOff(screen.get());
		close(screen);
	}

	private void close(ActivityController<AlarmActivity> screen) {
		// Every way off the screen must finish it by itself. The controller is then destroyed and
		// the phone settles, so the app handles the outcome.
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		phone.settle(Duration.ofSeconds(1));
	}

	/** Nobody answers: the screen snoozes by itself after a minute. */
	private void noAnswer(ActivityController<AlarmActivity> screen) {
		// Sixty-one seconds of main-looper time, just past the minute after which the screen
		// snoozes on its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		close(screen);
	}

	private int alarmVolume() {
		return ((AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);
	}

	private String spoken() throws Exception {
		// Reads SpeechService's private pendingText by reflection, which is the text queued for
		// speaking.
		Field text = SpeechService.class.getDeclaredField("pendingText");
		text.setAccessible(true);
		return (String) text.get(phone.service.get().getService("speech"));
	}

	/** Sets the first alarm up the short way: the given time, its days, no signal of its own, a title. */
	private void setFirstAlarm(Calendar time, String title) {
		openAlarmClock();
		tap("Set the first alarm");
		setTime(time);
		// With no rows tapped, the preset days are kept; "Keep the current signal" skips the sound
		// pickers.
		pickDays();
		tap("Keep the current signal");
		type(title);
	}

	// ---- the jobs ----

	@Test
	public void firstAlarmIsSetThroughItsDialog() throws Exception {
		openAlarmClock();
		assertEquals("alarm_clock.INFORMIROVANIE", model());
		tap("Set the first alarm");
		assertEquals("alarm_clock.PERVYYVREMYA", model());
		Calendar time = earlier();
		setTime(time);
		boolean[] days = pickDays(5, 6); // Monday to Friday are checked; Saturday and Sunday are added
		assertTrue(days[0] && days[1] && days[2] && days[3] && days[4] && !days[5] && !days[6]);
		assertEquals("alarm_clock.PERVYYSIGNAL", model());
		tap("A ringtone");
		pickRingtone(RINGTONE);
		assertEquals("alarm_clock.PERVYYOPISANIE", model());
		type("Work");
		assertEquals("alarm_clock.PERVYYOKNEODINRAZ", model());
		// All seven days are listed now that Saturday and Sunday have been added.
		assertTrue(phone.phrase(), phone.phrase().startsWith("The first alarm, Work, rings at " + shown(time)
				+ " on Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday."));
		// Morning Bells is RINGTONES[0], the title of id 5.
		assertEquals("Morning Bells", alarmClock().getProperty("push1.signalName"));

		tap("Change the signal");
		tap("A song from my music");
		pickSong(0);
		assertEquals("alarm_clock.PERVYYOKNEODINRAZ", model());
		assertEquals(SONG, alarmClock().getProperty("push1.signal"));
		tap("Change the signal"); // the error tried: the ringtone picker is cancelled
		tap("A ringtone");
		pickRingtone(null);
		assertEquals("alarm_clock.PERVYYOTMENAVYBORASIGNALA2", model());
		tap("Keep the old signal");
		// The cancelled pick and "Keep the old signal" leave the song in place, so the name reads
		// Sunrise Song, SONGS[0].
		assertEquals("Sunrise Song", alarmClock().getProperty("push1.signalName"));

		// scheduled, and 888 shows the next ring
		assertEquals("The first alarm rings at " + shown(time) + ".", shadowOf(notification888()).getContentText().toString());
		tap("Skip the next ring");
		assertTrue(phone.phrase().contains("The next ring will be skipped."));
		// Each reach uses a fresh fired set, so the first fires the skipped ring with no screen
		// and the second fires the ring after it.
		reach(PUSH1);
		assertNull("the skipped ring", opened(AlarmActivity.class));
		reach(PUSH1);
		Intent ring = opened(AlarmActivity.class);
		assertEquals("push1", ring.getStringExtra("alarmPushName"));
		// The ring carries the song as its signal, not the ringtone chosen first.
		assertEquals(SONG, ring.getParcelableExtra("alarmSignal"));
	}

	@Test
	public void secondAlarmIsSetThroughItsOwnDialogAndRingsOnItsOwn() throws Exception {
		openAlarmClock();
		tap("Show me both alarms");
		tap("The second one");
		assertEquals("alarm_clock.VTOROYVYKLNETSIGNALA", model());
		tap("Set it up");
		assertEquals("alarm_clock.VTOROYVREMYA", model());
		Calendar time = earlier();
		setTime(time);
		// Row 0 unchecks Monday and row 5 adds Saturday, which gives Tuesday to Saturday.
		pickDays(0, 5); // Monday off, Saturday on
		assertEquals("alarm_clock.VTOROYSIGNAL", model());
		tap("A song from my music");
		pickSong(1);
		assertEquals("alarm_clock.VTOROYOPISANIE", model());
		type("Gym");
		assertEquals("alarm_clock.VTOROYOKNEODINRAZ", model());
		assertTrue(phone.phrase(), phone.phrase().startsWith("The second alarm, Gym, rings at " + shown(time)
				+ " on Tuesday, Wednesday, Thursday, Friday, Saturday."));
		assertEquals("Rain", alarmClock().getProperty("push2.signalName"));
		tap("What happens after it");
		tap("Tell me my events");
		assertTrue(phone.phrase(), phone.phrase().endsWith("When you turn off the second alarm, I tell you your events."));
		// the first alarm is untouched: off, with its defaults
		assertEquals(Boolean.FALSE, alarmClock().getProperty("push1.enabled"));
		// Times are seconds since midnight: 28800 = 8 × 3600, the first alarm's default 8:00.
		assertEquals(28800, alarmClock().getProperty("push1.time"));
		assertEquals(-1, nextRing(PUSH1));

		reach(PUSH2);
		Intent ring = opened(AlarmActivity.class);
		assertEquals("push2", ring.getStringExtra("alarmPushName"));
		assertEquals("Gym", ring.getStringExtra("alarmTitle"));
		// Id 8 is the second song, Rain: 5, plus the two ringtones, plus row 1.
		assertEquals(Uri.parse("content://media/external/audio/media/8"), ring.getParcelableExtra("alarmSignal"));
		turnOff(alarmScreen(ring));
		// Because "Tell me my events" was chosen, turning the alarm off moves the model to events.
		assertEquals("events", phone.main.stateMachine.getModelName()); // turned off: its events

		// turning the first alarm on leaves the second as it is
		openAlarmClock();
		tap("The first one");
		tap("Turn it on with the usual alarm sound");
		// Turned on as it was, the first alarm keeps its defaults: 8:00, weekdays, titled Alarm 1.
		assertTrue(phone.phrase(), phone.phrase().startsWith("The first alarm, Alarm 1, rings at 8:00 AM on Monday, Tuesday, Wednesday, Thursday, Friday."));
		assertEquals(Boolean.TRUE, alarmClock().getProperty("push2.enabled"));
		// Stored as seconds since midnight: 7:30 gives 7 × 3600 + 30 × 60 = 27000.
		assertEquals(time.get(Calendar.HOUR_OF_DAY) * 3600 + time.get(Calendar.MINUTE) * 60, alarmClock().getProperty("push2.time"));
		assertEquals("Gym", alarmClock().getProperty("push2.title"));
	}

	@Test
	public void alarmRingsSnoozesStopsAndWaitsForACall() throws Exception {
		setFirstAlarm(earlier(), "Wake up");
		reach(PUSH1);
		ActivityController<AlarmActivity> screen = alarmScreen();
		AlarmActivity alarm = screen.get();
		assertEquals("Alarm: Wake up", alarm.messageView.getText().toString());
		assertTrue(spoken(), spoken().contains("Wake up"));
		assertEquals(View.VISIBLE, alarm.characterView.getVisibility());
		assertNotNull("the alarm animation plays", alarm.animationPlayer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // no signal of its own: the phone's alarm sound
		// The volume is sampled after two seconds and again six seconds later, and must have
		// risen, so the sound grows louder while ringing.
		int quiet = alarmVolume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(quiet + " then " + alarmVolume(), alarmVolume() > quiet);
		assertEquals(500, shadowOf((Vibrator) phone.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		snooze(screen);
		// A snooze sets the next ring about 11 minutes away.
		assertRingsIn(PUSH1, 11);

		reach(PUSH1); // snoozed: rings again; Back leaves it without an answer
		screen = alarmScreen();
		// Back is sent as a down/up pair to the decor view. The screen finishes without an answer,
		// and the ring comes again in 11 minutes, as after a snooze.
		screen.get().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.get().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		close(screen);
		assertRingsIn(PUSH1, 11);

		reach(PUSH1); // a later ring still comes; turning it off stops it
		turnOff(alarmScreen());
		assertNoRingSoon(PUSH1);

		TelephonyManager telephony = (TelephonyManager) phone.app.getSystemService(Context.TELEPHONY_SERVICE);
		// While the call is off-hook the alarm fires but opens no screen. Ending the call and
		// broadcasting the idle phone state is what brings the ring, which the loop below needs at
		// once.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		reach(PUSH1);
		assertNull("no ring during the call", opened(AlarmActivity.class));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		phone.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		phone.settle(Duration.ofSeconds(1));

		// nobody answers: ten rings, then auto-snooze runs out
		for (int ring = 1; ring <= 10; ring++) {
			noAnswer(alarmScreen());
			if (ring < 10) {
				assertRingsIn(PUSH1, 11);
				reach(PUSH1);
			}
		}
		assertNoRingSoon(PUSH1);
		assertNull(opened(AlarmActivity.class));
	}

	/** The phone forgets every alarm, as at a reboot. */
	private void cancelAlarms() {
		// Every alarm's PendingIntent is cancelled on every manager, because the shadow keeps one
		// manager per context.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			for (android.app.AlarmManager manager : AlarmPhone.managers(phone)) {
				manager.cancel(alarm.operation);
			}
		}
	}

	/** The phone restarts: the process ends, the alarms and notifications are gone, the boot starts the service. */
	private void restart() throws Exception {
		// The activity, the service and the player are destroyed first, and then alarms and
		// notifications are dropped, as the device would lose them.
		phone.controller.pause().stop().destroy();
		phone.service.destroy();
		phone.player.destroy();
		cancelAlarms();
		((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// StandIn's private static newProcess is reached by reflection.
		Method newProcess = StandIn.class.getDeclaredMethod("newProcess");
		newProcess.setAccessible(true);
		newProcess.invoke(null);
		phone.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		boolean booted = false;
		// Drains the queue of started services, looking for MAssistantService started with the
		// boot action.
		for (Intent started; (started = shadowOf(phone.app).getNextStartedService()) != null;) {
			booted |= Intent.ACTION_BOOT_COMPLETED.equals(started.getAction())
					&& started.getComponent().getClassName().equals(MAssistantService.class.getName());
		}
		assertTrue("the boot starts the service", booted);
		// The field is replaced, so every later helper works on the new phone.
		phone = startPhone();
	}

	@Test
	public void alarmsRingAfterANewProcessAndStopWhenTurnedOff() throws Exception {
		Calendar time = earlier();
		setFirstAlarm(time, "Morning");
		restart();
		// All notifications were cancelled before the restart, so the boot path must have posted
		// 888 again.
		assertEquals("The first alarm rings at " + shown(time) + ".", shadowOf(notification888()).getContentText().toString());
		reach(PUSH1);
		Intent ring = opened(AlarmActivity.class);
		assertEquals("Morning", ring.getStringExtra("alarmTitle"));
		turnOff(alarmScreen(ring));

		// Sends the notification's content intent, as a tap would.
		notification888().contentIntent.send(); // a tap on 888 opens the alarm's own dialog
		phone.settle(Duration.ofSeconds(2));
		assertEquals("alarm_clock_push1.NEXT", model());
		assertEquals("Morning rings next at " + shown(time) + ".", phone.phrase());
		tap("Turn the alarm off");
		assertEquals("alarm_clock_push1.OFF", model());
		// Turned off in its own dialog, the alarm has nothing scheduled and 888 is gone.
		assertEquals(-1, nextRing(PUSH1));
		assertNull(notification888());
	}

	@Test
	public void aSnoozedRingOutlivesTheProcessAndATimeChange() throws Exception {
		setFirstAlarm(earlier(), "Morning");
		reach(PUSH1);
		snooze(alarmScreen());
		restart();
		// The snoozed ring survives the restart with its 11 minutes.
		assertRingsIn(PUSH1, 11);
		// the clock is set: the alarms are set again, the snoozed ring keeps its remaining time
		cancelAlarms();
		phone.app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		phone.settle(Duration.ofSeconds(1));
		assertRingsIn(PUSH1, 11);
		reach(PUSH1);
		assertEquals("Morning", opened(AlarmActivity.class).getStringExtra("alarmTitle"));
	}
}
