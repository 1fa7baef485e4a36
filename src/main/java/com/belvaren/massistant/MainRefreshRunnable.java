package com.belvaren.massistant;

final class MainRefreshRunnable implements Runnable {
	
	private Main main;

	MainRefreshRunnable(Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		// Calls Main.refresh on whatever thread runs it.
		main.refresh();
	}
}
