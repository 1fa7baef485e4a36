package com.belvaren.massistant;

final class MainRefreshRunnable implements Runnable {
	
	private Main main;

	MainRefreshRunnable(Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		// Calls Main.populateDock on whatever thread runs it.
		main.populateDock();
	}
}
