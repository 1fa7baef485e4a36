/*
 * Tests dialogs that start outside the normal dialog flow. A tap on the one notification that
 * stands for the push queue starts multiple_pushes, which opens each queued item's dialog in turn.
 * A state whose variable has no value first runs its defining dialog. A dock tap while downloaded
 * skills wait runs install_and_update_skills before the chosen skill. Pushes are fired by closing
 * them directly and notifications are tapped by sending their content intents; the phone then
 * settles so the service and Main can react.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.notifications.NotificationItem;
import com.belvaren.massistant.notifications.NotificationQueue;
import com.belvaren.massistant.push.BasePush;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.SkillUpdater;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/**
 * The dialogs that other parts of the program open: multiple_pushes for a tap on the push
 * notification, a variable's defining dialog, and install_and_update_skills for a dock tap while
 * downloaded skills wait.
 */
public class PushDialogsTest extends PhoneTest {
	private String reaction(int n) {
		// Counts from 1, like phone.tap, so reaction(1) is the first on show.
		return phone.reactions().get(n - 1).getText().toString();
	}

	/** The module's push of that name. */
	private BasePush push(String module, String name) {
		// Searches the module's dependencies for the push with this name.
		for (Object push : phone.service.get().getService(module).getDependencies()) {
			if (name.equals(((BasePush) push).getName())) {
				return (BasePush) push;
			}
		}
		throw new AssertionError("no push " + name);
	}

	private List<Notification> notifications() {
		// Robolectric's record of every notification the app has posted and not cancelled.
		return shadowOf((android.app.NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void twoQueuedPushesAreWalkedByMultiplePushes() throws Exception {
		push("speech", "speech_push").close(); // as AlarmScheduler runs a push that is due: it queues its notification
		push("errors", "sn_errors_push").close();
		phone.settle(Duration.ofSeconds(1));
		List<Notification> shown = notifications();
		assertEquals(1, shown.size()); // one notification stands for the queue
		// Sending the content intent is what a user's tap on the notification does.
		shown.get(shown.size() - 1).contentIntent.send(); // the user taps it
		phone.settle(Duration.ofSeconds(3));
		// multiple_pushes opened the tapped item's dialog
		assertTrue(model(), model().startsWith("speech_push."));
		// Taps the last reaction at most three times, stopping once the dialog leaves speech_push,
		// so a push dialog of one to three steps is ended.
		for (int i = 0; i < 3 && model().startsWith("speech_push."); i++) {
			phone.tap(phone.reactions().size()); // "Not now." ends the push's dialog
		}
		assertEquals("multiple_pushes.MORE", model());
		assertEquals(phone.app.getString(R.string.multiple_pushes_MORE_Label), phone.phrase());
		assertEquals("Show it", reaction(1));
		phone.tap(1);
		phone.settle(Duration.ofSeconds(2));
		assertEquals("sn_errors_push.PERVAYAPROBLEMA", model()); // no error resolved before: the first problem
		phone.tap(2); // "Later." ends the push's dialog
		phone.settle(Duration.ofSeconds(2));
		assertEquals("multiple_pushes.DONE", model());
		// Once the queue is walked its notification is gone.
		assertTrue(notifications().isEmpty()); // the queue is walked
		phone.tap(1);
		// The final tap returns Main to idle.
		assertEquals("idle", phone.main.stateMachine.getModelName());
	}

	@Test
	public void aQueuedItemWhoseDialogIsGoneIsDroppedFromTheWalk() throws Exception {
		push("speech", "speech_push").close();
		// an item left in the queue by a push whose skill is gone: its id names no dialog
		NotificationQueue.getInstance(phone.service.get()).addNotification(new NotificationItem("gone", 123456));
		phone.settle(Duration.ofSeconds(1));
		notifications().get(0).contentIntent.send();
		phone.settle(Duration.ofSeconds(3));
		for (int i = 0; i < 3 && model().startsWith("speech_push."); i++) {
			phone.tap(phone.reactions().size()); // "Not now."
		}
		assertEquals("multiple_pushes.MORE", model());
		// After "Show it" the walk must go straight to DONE rather than show the bad item or
		// repeat speech_push.
		phone.tap(1); // "Show it" finds nothing left to show, and the speech push is not shown again
		phone.settle(Duration.ofSeconds(2));
		assertEquals("multiple_pushes.DONE", model());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void definingDialogAsksForTheMissingValueAndTheDialogGoesOn() throws Exception {
		// The engine script comes from StandIn and is loaded into the running service before its
		// dialog is opened.
		StandIn.loadScript(phone.service.get(), "engine", 1);
		open("engine", "GREET");
		// engine.name has no value: its DefiningDialog engine.ASK_NAME asks for it first
		assertEquals("engine.ASK_NAME", model());
		((EditText) phone.main.getReactionPanel().findViewById(R.id.editText)).setText("Ann");
		phone.main.getReactionPanel().findViewById(R.id.ok_button).performClick();
		phone.settle(Duration.ofSeconds(2));
		assertEquals("engine.GREET", model());
		// The greeting uses the value typed in the defining dialog, so the variable was set and
		// the dialog went on from GREET.
		assertEquals("Hello, Ann!", phone.main.currentConfig.getDescription());
		// the shipped defining_dialog, which no variable names, can't ask: it says so and leaves for idle
		open("defining_dialog", null);
		assertEquals(phone.app.getString(R.string.defining_dialog_IDLE_Label), phone.phrase());
		phone.tap(1);
		assertEquals("idle", phone.main.stateMachine.getModelName());
	}

	@Test
	public void installAndUpdateSkillsRunsFromTheDockAndLeadsToThePickedSkill() throws Exception {
		// Logs in only when no profile token is stored, so an existing login is kept.
		if (PreferenceStore.getInstance(phone.app).getProfileToken() == null) {
			StandIn.login(phone.app);
		}
		// the app's updater downloads the skill the stand-in serves; it waits to be installed
		assertTrue(SkillUpdater.getInstance(phone.app).checkForUpdates(true));
		// Both checks must hold before the dock tap, since install_and_update_skills is expected
		// only while a download waits.
		assertTrue(SkillManager.getInstance(phone.app).hasDownloadsChanged());
		// The menu key opens the dock, whose entries are searched by their text.
		phone.key(KeyEvent.KEYCODE_MENU);
		View alarm = null; // a bundled skill whose service (alarmClock) is not its dialog (alarm_clock)
		for (TextView entry : phone.dockEntries()) {
			if (entry.getText().toString().equals("Alarm clock")) {
				// The click goes to the entry's parent, the dock item, not to its text view.
				alarm = (View) entry.getParent();
			}
		}
		assertTrue("Alarm clock in the dock", alarm != null);
		alarm.performClick();
		phone.settle(Duration.ofSeconds(2));
		assertEquals("install_and_update_skills.START", model());
		assertEquals(phone.app.getString(R.string.install_and_update_skills_START_Label), phone.phrase());
		// The first reaction installs the waiting skill and then opens the picked skill's dialog,
		// alarm_clock.
		phone.tap(1);
		phone.settle(Duration.ofSeconds(3));
		assertEquals("alarm_clock", phone.main.stateMachine.getModelName());
		assertFalse(SkillManager.getInstance(phone.app).hasDownloadsChanged()); // installed
	}
}
