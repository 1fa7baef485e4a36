package com.belvaren.massistant;

final class SelectItemRunnable implements Runnable {
	
	private Main main;
	private String item;

	SelectItemRunnable(Main main, String item) {
		this.main = main;
		this.item = item;
	}

	@Override
	public final void run() {
		// If there is no dock yet, the selection is dropped.
		if (main.dock != null)
			main.dock.setSelectedItem(item);
	}
}
