package com.belvaren.massistant;

/**
 * Calls Main.populateDock on whatever thread runs it.
 */
final class MainUpdateRunnable implements Runnable {
	
	private Main main;

	MainUpdateRunnable(Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		main.populateDock();
	}
}
