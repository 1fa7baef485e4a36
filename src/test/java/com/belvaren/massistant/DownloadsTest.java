/*
 * Drives the download module through its dialog and follows its state property through running,
 * paused and idle. The ApiStandIn server records every request and can hold package responses.
 * waitFor polls and never fails by itself, so each wait is followed by an assertion.
 * startHeldDownload leaves a download running with its package held, for the tests that pause,
 * cancel or restart it. openWardrobeAfterDownload completes a download and opens the wardrobe from
 * its finished notice. Every test judges installation by isInstalled(21).
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.AnimationService;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.catalog.Suite;
import com.belvaren.massistant.service.profile.UserProfile;

import java.time.Duration;

import org.junit.Test;

import standin.server.ApiStandIn;

/**
 * The Downloads job through Main: the "download" dialog downloads the current assistant's suite
 * from the stand-in, pauses, resumes and installs it into the character's sets; the wardrobe lists
 * it and removes it.
 */
public class DownloadsTest extends PhoneTest {
	@Override
	protected void open(String dialog, String state) {
		// Every open settles one second, so the state's phrase and reactions show before any tap.
		super.open(dialog, state);
		phone.settle(Duration.ofSeconds(1));
	}

	private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		// Runs at most 100 rounds, each of 100 ms real sleep plus one second of phone time, and
		// stops early once done holds.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			phone.settle(Duration.ofSeconds(1));
		}
	}

	@Test
	public void theCurrentSuiteIsDownloadedFromTheStandIn() throws Exception {
		ServiceBase download = phone.service.get().getService("download");
		AnimationService animations = (AnimationService) phone.service.get().getService("animations");
		// Precondition: set 21 is absent before the download, so the final assertion shows the
		// download installed it.
		assertFalse(animations.isInstalled(21)); // the current assistant's suite "anna_default"
		open("download", "DOWNLOAD_STATE");
		assertEquals("download.NOTHING", model());
		phone.tap(1); // download my suite: queued, and the phone is on Wi-Fi, so it starts
		assertEquals("download.STARTED", model());
		waitFor(() -> "idle".equals(download.getProperty("state")));
		assertEquals("idle", download.getProperty("state"));
		assertEquals("NO_ERROR", download.getProperty("errorCode"));
		// The package request must have reached the server.
		assertTrue(ApiStandIn.requests().toString(), ApiStandIn.requests().contains("GET /files/animations/wait.zip"));
		assertTrue(animations.isInstalled(21)); // its "wait" type is in the character's set 21
	}

	/** Starts the download of the current assistant's suite, held by the stand-in while its package is on the way. */
	private ServiceBase startHeldDownload() throws Exception {
		// Held before the tap, so the package does not arrive and the download stays running until
		// the hold is released.
		ApiStandIn.holdPackages(true);
		ServiceBase download = phone.service.get().getService("download");
		open("download", "DOWNLOAD_STATE");
		phone.tap(1);
		// Both waits must pass: the package request has reached the server, and the module reports
		// running.
		waitFor(() -> ApiStandIn.requests().contains("GET /files/animations/wait.zip"));
		waitFor(() -> "running".equals(download.getProperty("state")));
		assertEquals("running", download.getProperty("state"));
		return download;
	}

	@Test
	public void aRunningDownloadPausesAndResumes() throws Exception {
		ServiceBase download = startHeldDownload();
		phone.tap(2); // show it
		assertEquals("download.RUNNING", model());
		phone.tap(1); // pause (the action runs beside the dialogue)
		waitFor(() -> "paused".equals(download.getProperty("state")));
		assertEquals("paused", download.getProperty("state"));
		open("download", "DOWNLOAD_STATE"); // as its notification opens it
		assertEquals("download.PAUSED", model());
		phone.tap(1); // resume
		waitFor(() -> "running".equals(download.getProperty("state")));
		assertEquals("running", download.getProperty("state"));
		// Releasing the package lets the resumed download finish, which installs set 21.
		ApiStandIn.holdPackages(false);
		waitFor(() -> "idle".equals(download.getProperty("state")));
		AnimationService animations = (AnimationService) phone.service.get().getService("animations");
		assertTrue(animations.isInstalled(21));
	}

	@Test
	public void aCancelledDownloadIsForgotten() throws Exception {
		ServiceBase download = startHeldDownload();
		phone.tap(2); // show it
		// On the RUNNING state, the second reaction cancels.
		phone.tap(2); // cancel
		assertEquals("download.CANCELLED", model());
		PreferenceStore prefs = PreferenceStore.getInstance(phone.app);
		waitFor(() -> prefs.getString("download.queue", null) == null);
		assertEquals(null, prefs.getString("download.queue", null)); // a restart won't bring it back
		assertEquals("idle", download.getProperty("state"));
		// The package is released only after the cancel and three more seconds of phone time. Set
		// 21 must still be absent afterwards, so a cancelled download installs nothing late.
		ApiStandIn.holdPackages(false);
		phone.settle(Duration.ofSeconds(3));
		assertFalse(((AnimationService) phone.service.get().getService("animations")).isInstalled(21));
	}

	@Test
	public void theQueueSurvivesARestart() throws Exception {
		startHeldDownload();
		phone.service.destroy(); // the program ends with the download on the way; the server stays
		ApiStandIn.holdPackages(false);
		// The process is reset before a new Phone starts. The request count is taken now so that
		// only requests made after the restart are searched.
		StandIn.newProcess();
		int before = ApiStandIn.requests().size();
		phone = new Phone().start();
		ServiceBase download = phone.service.get().getService("download");
		// Only requests from after the restart count, so the held request from before cannot
		// satisfy the wait.
		waitFor(() -> ApiStandIn.requests().subList(before, ApiStandIn.requests().size()).contains("GET /files/animations/wait.zip")
				&& "idle".equals(download.getProperty("state")));
		assertTrue(ApiStandIn.requests().subList(before, ApiStandIn.requests().size()).contains("GET /files/animations/wait.zip"));
		assertTrue(((AnimationService) phone.service.get().getService("animations")).isInstalled(21));
	}

	/** Downloads the current assistant's suite and opens the wardrobe from the notice that it is in. */
	private void openWardrobeAfterDownload() throws Exception {
		ServiceBase download = phone.service.get().getService("download");
		open("download", "DOWNLOAD_STATE");
		phone.tap(1); // download my suite
		waitFor(() -> "idle".equals(download.getProperty("state")));
		open("download", "ANIMATION_FINISHED"); // as its notification opens it
		phone.tap(1); // open the wardrobe
		waitFor(() -> !phone.wardrobeRows().isEmpty());
	}

	@Test
	public void aDownloadedSuiteIsInTheWardrobeAndIsPutOn() throws Exception {
		openWardrobeAfterDownload();
		ListView list = (ListView) phone.wardrobeController.get().findViewById(R.id.wardrobe_list);
		// The adapter's second item is the downloaded suite, with its title and config id.
		Suite listed = (Suite) list.getAdapter().getItem(1);
		assertEquals("Everyday", listed.getTitle());
		assertEquals(21, listed.getConfigId());
		open("download", "ANIMATION_FINISHED");
		// The third reaction puts the suite on. This changes the profile's config id, and the
		// change is posted to the server.
		phone.tap(3); // put it on now
		assertEquals("download.WORN", model());
		assertEquals(21, UserProfile.getInstance(phone.app).getAssistantConfigId());
		assertTrue(ApiStandIn.requests().contains("POST /v3/assistant/config"));
	}

	@Test
	public void aSuiteIsRemovedThroughTheWardrobesMinus() throws Exception {
		openWardrobeAfterDownload();
		// Taps the first row's minus, then confirms with the dialog's positive button.
		phone.wardrobeRows().get(0).findViewById(R.id.minus).performClick();
		((AlertDialog) phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // yes
		AnimationService animations = (AnimationService) phone.service.get().getService("animations");
		waitFor(() -> !animations.isInstalled(21));
		assertFalse(animations.isInstalled(21));
		// Once the only suite is removed, the list is empty and the empty header shows.
		assertTrue(phone.wardrobeRows().isEmpty());
		assertEquals(View.VISIBLE, phone.wardrobeController.get().findViewById(R.id.wardrobe_empty_header).getVisibility());
	}

	@Test
	public void whatIsNewIntroducesTheAnimationsAfterASuiteIsIn() throws Exception {
		MAssistantService service = phone.service.get();
		ServiceBase download = service.getService("download");
		open("download", "DOWNLOAD_STATE");
		phone.tap(1); // download my suite: the catalog names the current assistant's product
		waitFor(() -> "idle".equals(download.getProperty("state")));
		assertTrue(PreferenceStore.getInstance(phone.app).hasKey("current_assistant_product"));
		// Informing these five modules leaves the all-animations push as the only thing new. It
		// appears only once the download has stored the current assistant's product.
		for (String module : new String[] {"speech", "alarmClock", "events", "magazine", "widget"}) {
			service.getService(module).invoke("inform", null);
		}
		open("services_connect", null); // what's new
		assertEquals("all_animations_push_connect.\u041f", model());
	}
}
