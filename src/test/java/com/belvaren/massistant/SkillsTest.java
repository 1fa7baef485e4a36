/*
 * Runs the phone UI through PhoneTest's Phone and checks skills. It covers the bundled "network"
 * skill in the dock, its locking and learning, its dialog's online and offline branches, skipping
 * it under another language, an update check that downloads a skill which is then refused, and the
 * removal of old skill folders. start replaces the base setup so that ApiStandIn runs and the
 * first meeting counts as done. Each test then builds its own Phone, after any files or
 * preferences it needs are prepared. Downloads, installs and deletions happen on worker threads,
 * so the waits are polling loops over phone.settle.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.skills.SkillEntry;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.util.StorageDirs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiStandIn;

/**
 * Skills through Main: the bundled skill "network" (assets/skills) in the dock, locked until it is
 * learned; the update check against the server stand-in, whose unsigned skill the signature check
 * refuses; and the removal of old skill folders after loading.
 */
public class SkillsTest extends PhoneTest {
	/**
	 * Overrides PhoneTest's start without making a Phone. This lets
	 * oldSkillFoldersAreRemovedAfterLoading create folders and a revision before any loading
	 * happens.
	 */
	@Override
	public void start() throws Exception {
		StandIn.start(RuntimeEnvironment.getApplication());
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("firstMeeting", "1");
	}

	/** The dock's row with the given title, the dock opened with Menu; null when it has none. */
	private View dockRow(String title) {
		// Menu is pressed only when no entries are listed, so a dock that is already open is not
		// pressed again.
		if (phone.dockEntries().isEmpty()) {
			phone.key(KeyEvent.KEYCODE_MENU);
		}
		for (TextView entry : phone.dockEntries()) {
			if (entry.getText().toString().equals(title)) {
				// Returns the entry's parent, which is the whole row, because the click handler
				// and the lock stub are looked up on the row.
				return (View) entry.getParent();
			}
		}
		return null;
	}

	private void tapInDock(String title) {
		// Throws NullPointerException when no dock row has this title.
		dockRow(title).performClick();
		phone.settle(Duration.ofSeconds(2));
	}

	/** Learns the skill as the learning dialog does: {learning.currentSkillId}=id, learning.unlock. */
	private void learn(String skillId) {
		// The id goes into currentSkillId first, because the unlock dispatched next acts on that
		// property.
		module("learning").setProperty("currentSkillId", skillId);
		module("learning").dispatchValue(phone.main, "unlock", null);
		phone.settle(Duration.ofSeconds(1));
	}

	@Test
	public void dockShowsTheBundledSkillBesideTheThemesAndTapRunsItsDialog() {
		phone = new Phone().start();
		// its feature com.belvaren.everfriends.api.1 gives it API level 1, so Main reports no error
		assertEquals(0, ShadowToast.shownToastCount());
		assertNotNull(dockRow("Alarm clock"));
		assertNotNull(dockRow("Network"));
		learn("network"); // it ships with a learning time, so it is locked until learned
		tapInDock("Network"); // looked up by its id, not by its title
		assertEquals("network.ONLINE", model());
		assertEquals("You are online.", phone.phrase());
		assertEquals("Check again", phone.reactions().get(0).getText().toString());
		// Every network Robolectric reports is marked disconnected and Wi-Fi is switched off, so
		// the next connectivity check fails.
		for (NetworkInfo network : ((ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED); // the phone goes offline
		}
		WifiManager wifi = (WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		phone.tap(1); // the IF state asks utils.internetConnectionAvailable again
		assertEquals("network.OFFLINE", model());
		assertEquals("You are offline.", phone.phrase());
		phone.tap(1); // "Turn on Wi-Fi": utils.onWiFi
		assertTrue(wifi.isWifiEnabled());
		assertEquals("network.OFFLINE", model());
		phone.tap(2); // "Never mind"
		// "Never mind" leaves the skill's dialog, and the state machine returns to idle without
		// Main finishing.
		assertEquals("idle", phone.main.stateMachine.getModelName());
		assertFalse(phone.main.isFinishing());
	}

	@Test
	@Config(qualifiers = "ru")
	public void aSkillForAnotherLanguageIsSkipped() {
		phone = new Phone().start();
		assertNotNull(dockRow("Alarm clock"));
		// Under the ru qualifier the skill is missing both from the dock and from SkillManager.
		assertNull(dockRow("Network"));
		assertNull(SkillManager.getInstance(phone.app).getSkill("network"));
	}

	@Test
	public void aLockedSkillGoesToLearning() {
		phone = new Phone().start();
		// checkStatus is invoked by name on the skills module, as scripts call it.
		assertEquals("locked", module("skills").invoke("checkStatus", "network"));
		View row = dockRow("Network");
		// The stub view is absent from the locked row but present on the Alarm clock row, which is
		// not locked.
		assertNull(row.findViewById(R.id.itm_skill_locked_stub)); // the lock mark is shown
		assertNotNull(dockRow("Alarm clock").findViewById(R.id.itm_skill_locked_stub));
		tapInDock("Network");
		assertEquals("learning", phone.main.stateMachine.getModelName());
		// The learning module received the same SkillEntry object that SkillManager holds.
		assertEquals(SkillManager.getInstance(phone.app).getSkill("network"), module("learning").getProperty("newSkill"));
		learn("network");
		assertEquals("unlocked", module("skills").invoke("checkStatus", "network"));
	}

	/**
	 * The ids are sorted, so two snapshots compare equal whatever order the skills were loaded in.
	 */
	private List<String> skillIds() {
		List<String> ids = new ArrayList<String>();
		for (Object skill : SkillManager.getInstance(phone.app).getAllSkills()) {
			ids.add(((SkillEntry) skill).getSkillId());
		}
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void updateCheckDownloadsTheNewerSkillAndTheSignatureCheckRefusesIt() {
		phone = new Phone().start();
		List<String> before = skillIds();
		module("utils").setProperty("micVisible", "true"); // as the server's registry turns it on
		phone.say("tell me a joke"); // the server knows the skill "jokes", which is not installed here
		SkillManager skills = SkillManager.getInstance(phone.app);
		// Polls up to 40 × 250 ms, about 10 s, and stops as soon as the installed revision is no
		// longer 0.
		for (int i = 0; i < 40 && skills.getInstalledRevision("jokes") == 0; i++) {
			phone.settle(Duration.ofMillis(250)); // downloaded, then extracted by ACTION_INSTALL_SKILLS
		}
		assertTrue(ApiStandIn.requests().contains("GET /files/skills/jokes.zip"));
		assertEquals(1, skills.getInstalledRevision("jokes"));
		module("skills").invoke("installAndUpdate", null); // as install_and_update_skills loads them
		phone.settle(Duration.ofSeconds(1));
		assertEquals(before, skillIds()); // the unsigned skill is not loaded
		assertNull(phone.service.get().getDialog("jokes"));

		// The stored next check must fall on tomorrow's day of the year, at an hour from 9 through
		// 20.
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(PreferenceStore.getInstance(phone.app).getLong("NEXT_SKILL_UPDATE_TIME", 0L));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
		assertTrue(next.get(Calendar.HOUR_OF_DAY) >= 9 && next.get(Calendar.HOUR_OF_DAY) < 21);
		// Some alarm registered with AlarmManager must fire at exactly that stored time.
		boolean scheduled = false;
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			scheduled |= alarm.triggerAtTime == next.getTimeInMillis();
		}
		assertTrue(scheduled);
	}

	@Test
	public void oldSkillFoldersAreRemovedAfterLoading() throws Exception {
		// the folder the app uses (StorageDirs keeps the first one it found for the process)
		File skills = StorageDirs.getExternalDir(RuntimeEnvironment.getApplication(), StorageDirs.SKILLS_DIR_NAME);
		// Folder names are the skill id plus a revision. With installed revision 2, jokes_2 is
		// current, jokes_1 is older, and the loose zip file is stray.
		File current = new File(skills, "jokes_2");
		File older = new File(skills, "jokes_1");
		File stray = new File(skills, "quotes.zip");
		current.mkdirs();
		older.mkdirs();
		stray.createNewFile();
		assertTrue(older.isDirectory() && stray.isFile());
		// Set before the Phone starts, so loading already sees revision 2 as installed.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putInteger("installed_jokes_revision", 2);
		phone = new Phone().start(); // loading the skills ends with ACTION_REMOVE_OLD_SKILLS
		// Polls up to 20 × 250 ms for the older folder to disappear.
		for (int i = 0; i < 20 && older.exists(); i++) {
			phone.settle(Duration.ofMillis(250)); // the service's worker thread removes them
		}
		// The current folder survives, while both the older folder and the stray file are deleted.
		assertTrue(current.isDirectory());
		assertFalse(older.exists());
		assertFalse(stray.exists());
	}
}

