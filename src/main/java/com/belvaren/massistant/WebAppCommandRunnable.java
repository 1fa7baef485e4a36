/*
 * Turns a function name into a javascript: URL that calls it with no arguments, e.g. "stop"
 * becomes javascript:stop();.
 */
package com.belvaren.massistant;

/**
 * Calls a command function of the web app shown in the entertainment web view.
 */
final class WebAppCommandRunnable implements Runnable {
	private Main main;
	private String command;

	WebAppCommandRunnable(Main main, String command) {
		this.main = main;
		this.command = command;
	}

	@Override
	public final void run() {
		// Does nothing when Main has no entertainment web view.
		if (main.entertainmentWebView != null) {
			main.entertainmentWebView.loadUrl("javascript:" + command + "();");
		}
	}
}
