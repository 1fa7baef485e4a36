package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvaren.massistant.service.ServiceBase;

import java.time.Duration;

import org.junit.Test;

import standin.server.ApiStandIn;

/**
 * The Downloads job through Main: the "download" dialog downloads the current assistant's suite
 * from the stand-in, pauses, resumes and installs it into the character's sets.
 */
public class DownloadsTest extends PhoneTest {
	private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			phone.settle(Duration.ofSeconds(1));
		}
	}

	@Test
	public void theCurrentSuiteIsDownloadedFromTheStandIn() throws Exception {
		ServiceBase download = phone.service.get().getService("download");
		open("download", "DOWNLOAD_STATE");
		phone.settle(Duration.ofSeconds(1));
		assertEquals("download.NOTHING", model());
		phone.tap(1); // download my suite: queued, and the phone is on Wi-Fi, so it starts
		assertEquals("download.STARTED", model());
		waitFor(() -> "idle".equals(download.getProperty("state")));
		assertEquals("idle", download.getProperty("state"));
		assertEquals("NO_ERROR", download.getProperty("errorCode"));
		assertTrue(ApiStandIn.requests().toString(), ApiStandIn.requests().contains("GET /files/animations/wait.zip"));
	}
}
