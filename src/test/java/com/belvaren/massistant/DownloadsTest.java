package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.ServiceBase;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ApiStandIn;

/**
 * The Downloads job through Main: the "download" dialog downloads the current assistant's suite
 * from the stand-in, pauses, resumes and installs it into the character's sets.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	private Phone phone;

	@Before
	public void start() throws Exception {
		StandIn.start(RuntimeEnvironment.getApplication());
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("firstMeeting", "1");
		phone = new Phone().start();
	}

	@After
	public void stop() throws Exception {
		ApiStandIn.setDown(false);
		StandIn.stop();
	}

	private String model() {
		return phone.main.stateMachine.getModelName() + "." + phone.main.currentConfig.getName();
	}

	private void open(String dialog, String state) {
		phone.app.startActivity(new Intent(phone.app, Main.class)
				.setAction("com.belvaren.everfriends.action.START_DIALOG")
				.putExtra("com.belvaren.everfriends.extra.DIALOG_NAME", dialog)
				.putExtra("com.belvaren.everfriends.extra.STATE", state)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		phone.settle(Duration.ofSeconds(3));
	}

	private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			phone.settle(Duration.ofSeconds(1));
		}
	}

	@Test
	public void theCurrentSuiteIsDownloadedFromTheStandIn() throws Exception {
		ServiceBase download = phone.service.get().getService("download");
		AnimationService animations = (AnimationService) phone.service.get().getService("animations");
		assertFalse(animations.isInstalled(21)); // the current assistant's suite "anna_default"
		open("download", "DOWNLOAD_STATE");
		assertEquals("download.NOTHING", model());
		phone.tap(1); // download my suite: queued, and the phone is on Wi-Fi, so it starts
		assertEquals("download.STARTED", model());
		waitFor(() -> "idle".equals(download.getProperty("state")));
		assertEquals("idle", download.getProperty("state"));
		assertEquals("NO_ERROR", download.getProperty("errorCode"));
		assertTrue(ApiStandIn.requests().toString(), ApiStandIn.requests().contains("GET /files/animations/wait.zip"));
		assertTrue(animations.isInstalled(21)); // its "wait" type is in the character's set 21
	}
}
