/*
 * Tests how pushes and skill tasks are scheduled and delivered, and how a locked skill is learned,
 * through the service's own scheduler and notifications. Run times are read from the "scheduler"
 * shared preferences, keyed "module.name". A due run is started by runScheduled, which closes the
 * session AlarmScheduler holds under that key on a new thread. Notifications are found through
 * Robolectric's notification manager and tapped by sending their content intents. One test builds
 * a skill package from test resources, installs it, and restarts the phone to check that counters
 * and schedules persist.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.notifications.NotificationQueue;
import com.belvaren.massistant.service.session.Session;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushes, skill tasks and learning, run as the phone runs them: a scheduled push or task runs as
 * AlarmScheduler runs it when its time comes; notifications are tapped through their content
 * intents, which reach MAssistantService.
 */
public class PushesTest extends PhoneTest {
	private SharedPreferences scheduled() {
		// Mode 0 is MODE_PRIVATE. Each key maps a scheduled id to its next run time in
		// milliseconds, and -1 is used below when it is absent.
		return phone.app.getSharedPreferences("scheduler", 0);
	}

	private static int hour(long time) {
		// The hour is read in the default time zone, from 0 to 23: a time at 14:30 local gives 14.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Runs the session that AlarmScheduler keeps under that id, as its alarm does when it comes
	 * (onAlarmFired: a new thread closes it). The app reads the real wall clock, which a test can't
	 * move, so the alarm itself is not waited for.
	 */
	private void runScheduled(String id) throws Exception {
		// Reads AlarmScheduler's private "scheduled" map by reflection, so the field name must
		// stay the same as in that class.
		Field field = AlarmScheduler.class.getDeclaredField("scheduled");
		field.setAccessible(true);
		Session session = (Session) ((Map) field.get(AlarmScheduler.getInstance(phone.app))).get(id);
		assertNotNull("session " + id, session);
		// Closed on its own thread as the alarm does. join waits at most ten seconds, and the test
		// goes on even if the run has not ended by then.
		Thread thread = new Thread(() -> session.close());
		thread.start();
		thread.join(10000);
		// The settle lets whatever the run posted to the main looper take place.
		phone.settle(Duration.ofSeconds(1));
	}

	private NotificationManager notifications() {
		return (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The Notepad's task row with that title (the Notepad open), tapping "more" when the list is cut. */
	private View taskRow(String title) {
		// At most two passes. The first looks for the title and remembers the "more" row; if the
		// title is missing and "more" exists, it is clicked and the rows are searched once more. A
		// title still hidden after one expansion fails.
		for (int pass = 0; pass < 2; pass++) {
			View more = null;
			for (View row : phone.notepadRows()) {
				TextView text = (TextView) row.findViewById(R.id.list_item_title);
				if (text != null && text.getText().toString().equals(title)) {
					return row;
				}
				if (text != null && text.getText().toString().equals(phone.app.getString(R.string.tasks_expand_title))) {
					more = row;
				}
			}
			if (more == null) {
				break;
			}
			more.performClick();
			phone.settle(Duration.ofSeconds(1));
		}
		throw new AssertionError("no Notepad row " + title);
	}

	@Test
	public void anEnabledPushRunsInItsWindowAndItsTapOpensItsDialog() throws Exception {
		// agreement_push is on from the start: its run waits for its window (10:00 to 21:00)
		long when = scheduled().getLong("profile.agreement_push", -1);
		// A minute of slack allows for a schedule computed slightly before the test reads the
		// clock.
		assertTrue("agreement_push scheduled", when >= Instant.now().toEpochMilli() - 60000);
		// Both ends are hours, so any time from 10:00 up to 21:59 passes.
		assertTrue(hour(when) >= 10 && hour(when) <= 21);
		assertFalse("a push that is off schedules nothing", scheduled().contains("errors.sn_errors_push"));
		phone.service.get().getErrorService().addEntry("facebook", "fblogin"); // a social network refused a post
		// Checked without settling, so addEntry must turn the push on and schedule it before it
		// returns.
		assertTrue("the error turns sn_errors_push on", scheduled().contains("errors.sn_errors_push"));
		runScheduled("profile.agreement_push");
		Notification shown = shadowOf(notifications()).getNotification(42);
		assertNotNull("the push's notification", shown);
		// The existing comment describes the path; the assertions below check where it ends.
		shown.contentIntent.send(); // the user taps it: Main opens multiple_pushes, which opens the push's dialog
		phone.settle(Duration.ofSeconds(3));
		assertEquals("agreement_push.P", model());
		assertEquals(phone.app.getString(R.string.agreement_push_P_Label), phone.phrase());
		// The notifications module records the opened dialog and state as its current
		// notification.
		assertEquals("agreement_push.P", phone.service.get().getService("notifications").getProperty("currentNotification"));
		// Opening the push's dialog cancels its notification.
		assertNull(shadowOf(notifications()).getNotification(42));
		// events_connect turns the events push on; the Notepad lists it, and switching it off stops it
		open("events_connect", "П");
		phone.tap(1);
		long reminder = scheduled().getLong("events.events_push", -1);
		assertTrue(hour(reminder) >= 9 && hour(reminder) <= 12);
		phone.main.findViewById(R.id.btn_notepad).performClick();
		phone.settle(Duration.ofSeconds(2));
		CheckBox events = (CheckBox) taskRow(phone.app.getString(R.string.events_push_notepad_title)).findViewById(R.id.checkBox);
		assertTrue(events.isChecked());
		events.performClick();
		// The click on the checkbox removes the schedule key at once, with no settle.
		assertFalse(scheduled().contains("events.events_push"));
	}

	/**
	 * Stands in for the switches a debug build reads (SharedSettings: disable_skills_validation_on_load
	 * and disable_skills_certificate_validation_on_load), so that the unsigned test package loads.
	 */
	private void allowUnsignedSkills() throws Exception {
		// Sets two private boolean fields on the SkillManager instance by reflection, so their
		// names must match that class.
		SkillManager manager = SkillManager.getInstance(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "validationDisabled", "certificateValidationDisabled" }) {
			Field field = SkillManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setBoolean(manager, true);
		}
	}

	/** Puts the skill package "chores" where a download puts it, then installs and loads it. */
	private void installChores() throws Exception {
		SkillManager manager = SkillManager.getInstance(phone.app);
		// The zip is written where SkillManager expects a downloaded package; its folders may not
		// yet exist in a fresh test environment.
		File zip = manager.getDownloadFile("chores");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "META-INF/service.json", "chores.xml" }) {
				out.putNextEntry(new ZipEntry(name));
				// Each entry is copied byte for byte from the test resources under
				// /skills/chores/.
				try (InputStream in = getClass().getResourceAsStream("/skills/chores/" + name)) {
					out.write(in.readAllBytes());
				}
				out.closeEntry();
			}
		}
		// Recording revision 1 marks the written file as a downloaded package waiting to be
		// installed.
		manager.setDownloadedRevision("chores", 1);
		// The install action reaches MAssistantService as a started-service intent, the way a real
		// install request arrives.
		phone.app.startService(new Intent("com.belvaren.massistant.skills.SkillsManager.ACTION_INSTALL_SKILLS")
				.setClass(phone.app, MAssistantService.class));
		phone.settle(Duration.ofSeconds(1));
		// installAndUpdate must return TRUE, so the package was installed and loaded.
		assertEquals(Boolean.TRUE, phone.service.get().getService("skills").invoke("installAndUpdate", null));
	}

	/**
	 * The system's broadcast of an installed app, to the manifest's receiver (Robolectric registers
	 * that receiver without its data scheme, so the broadcast is addressed to it).
	 */
	private void packageAdded(String name) {
		phone.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name))
				.setComponent(new ComponentName(phone.app, PackageChangeReceiver.class)));
		phone.settle(Duration.ofSeconds(1));
	}

	@Test
	public void skillTasksRunOnTheirTimerAndOnAnInstallAndKeepTheirCounters() throws Exception {
		allowUnsignedSkills();
		installChores();
		VariableStore store = VariableStore.getInstance(phone.app);
		// The package brings two tasks: one on a timer and one run on an app install.
		assertEquals(2, SkillManager.getInstance(phone.app).getAllTasks().size());
		// the timer task runs its machine when its alarm comes, and counts the run
		runScheduled("chores.daily");
		assertEquals("com.belvaren.massistant.task.chores_daily",
				NotificationQueue.getInstance(phone.service.get()).peekTopNotification().getAction());
		assertEquals(2, store.getValue("chores.daily.count"));
		// The last run is stored as a Calendar. Its milliseconds are kept so they can be compared
		// after the restart.
		long lastRun = ((Calendar) store.getValue("chores.daily.lastRunTime")).getTimeInMillis();
		// the install task runs when its app is installed
		packageAdded("com.example.music");
		// The install broadcast ran the install task, which now counts 4 and has a last run time.
		assertEquals(4, store.getValue("chores.installed.count"));
		assertNotNull(store.getValue("chores.installed.lastRunTime"));
		// switched off in the Notepad, it no longer runs
		phone.main.findViewById(R.id.btn_notepad).performClick();
		phone.settle(Duration.ofSeconds(2));
		taskRow("New music app").performClick();
		assertEquals(Boolean.FALSE, store.getValue("chores.installed.enabled"));
		packageAdded("com.example.music");
		// With the task switched off, a second install leaves its count unchanged.
		assertEquals(4, store.getValue("chores.installed.count"));
		// a new start keeps the counters: the daily task waits a day from its last run
		phone.service.destroy();
		StandIn.stop();
		StandIn.start(phone.app);
		allowUnsignedSkills();
		phone = new Phone().start();
		store = VariableStore.getInstance(phone.app);
		assertEquals(2, store.getValue("chores.daily.count"));
		assertEquals(lastRun, ((Calendar) store.getValue("chores.daily.lastRunTime")).getTimeInMillis());
		assertEquals(4, store.getValue("chores.installed.count"));
		assertEquals(Boolean.FALSE, store.getValue("chores.installed.enabled"));
		// The next daily run must be at least 23 hours after the last one, that is lastRun +
		// 82,800,000 ms.
		assertTrue(scheduled().getLong("chores.daily", -1) >= lastRun + 23L * 60 * 60 * 1000);
	}

	@Test
	public void aLockedSkillIsLearnedAndItsNoticeOpensIt() throws Exception {
		MAssistantService service = phone.service.get();
		// The menu key opens the dock.
		phone.key(KeyEvent.KEYCODE_MENU);
		for (TextView entry : phone.dockEntries()) {
			if (entry.getText().toString().equals("Network")) {
				((View) entry.getParent()).performClick(); // the bundled skill, locked until it is learned
			}
		}
		phone.settle(Duration.ofSeconds(2));
		assertEquals("learning.NOINFORM", model());
		phone.tap(1);
		assertEquals("learning.OFFER", model());
		assertTrue(phone.phrase(), phone.phrase().contains("Is the internet on?"));
		phone.tap(1); // start learning: the countdown notification shows the progress
		assertEquals("learning.PROGRESS", model());
		assertEquals(Arrays.asList(phone.app.getString(R.string.learning_PROGRESS_Event_wait), // no "success": the service's event
				phone.app.getString(R.string.learning_cancel)), reactions());
		// The learning countdown shows as the service's foreground notification.
		Notification progress = shadowOf(service).getLastForegroundNotification();
		assertNotNull(progress);
		progress.contentIntent.send(); // tapped, it opens the progress again
		phone.settle(Duration.ofSeconds(1));
		assertEquals("learning.PROGRESS", model());
		// Settles one second at a time, at most seventy times, leaving COMPLETE as soon as it is
		// reached.
		for (int i = 0; i < 70 && !model().equals("learning.COMPLETE"); i++) {
			phone.settle(Duration.ofSeconds(1));
		}
		assertEquals("learning.COMPLETE", model());
		// The skills module now reports the network skill as unlocked.
		assertEquals("unlocked", module("skills").invoke("checkStatus", "network"));
		phone.settle(Duration.ofSeconds(1));
		assertEquals(Arrays.asList(phone.app.getString(R.string.learning_complete_try),
				phone.app.getString(R.string.learning_complete_try_later),
				phone.app.getString(R.string.learning_complete_something_else)), reactions());
		// The completion notice's id is the hash code of the skill name "network".
		Notification notice = shadowOf(notifications()).getNotification("network".hashCode());
		assertNotNull("the completion notice stays", notice);
		notice.contentIntent.send();
		phone.settle(Duration.ofSeconds(3));
		assertEquals("network.ONLINE", model()); // the skill's own check: the phone is on Wi-Fi
		assertEquals("You are online.", phone.phrase());
		// Tapping the notice cancels it.
		assertNull(shadowOf(notifications()).getNotification("network".hashCode()));
	}
}
