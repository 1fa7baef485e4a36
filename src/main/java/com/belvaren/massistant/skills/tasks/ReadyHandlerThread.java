package com.belvaren.massistant.skills.tasks;

import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;

/**
 * Reports on ready once the thread starts running
 * 
 */
public class ReadyHandlerThread extends HandlerThread {
	private final CountDownLatch readyLatch;

	/**
	 * Create new ready handler thread
	 */
	public ReadyHandlerThread(CountDownLatch readyLatch) {
		super(ReadyHandlerThread.class.getSimpleName());
		this.readyLatch = readyLatch;
	}

	@Override
	public void run() {
		// Counts down before the looper is prepared. getLooper still blocks until the looper
		// exists.
		readyLatch.countDown();
		super.run();
	}
}
