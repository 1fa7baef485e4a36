/*
 * Starts ApiStandIn on loopback and puts its proxy properties and API URL into the system
 * properties, where LauncherSession reads them. It then runs LauncherSession through JUnitCore,
 * prints any failure traces, stops the server and exits with 0 on success or 1 otherwise.
 */
package com.belvaren.massistant;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.server.ApiStandIn;

/**
 * Starts the program: the server stand-in on loopback, then Main on Robolectric (LauncherSession),
 * which prints the screen and reads the user's lines from standard input until it ends.
 */
public final class Launcher {
	public static void main(String[] args) throws Exception {
		ApiStandIn.start(0);
		System.getProperties().putAll(ApiStandIn.proxyProperties());
		System.setProperty("launcher.api", ApiStandIn.apiUrl());
		Result result = new JUnitCore().run(LauncherSession.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		ApiStandIn.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
