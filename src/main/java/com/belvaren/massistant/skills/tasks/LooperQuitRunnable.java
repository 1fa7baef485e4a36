/*
 * Stops the current thread's looper and clears Task's shared handler.
 */
package com.belvaren.massistant.skills.tasks;

import android.os.Looper;

final class LooperQuitRunnable implements Runnable {
	@Override
	public final void run() {
		Looper.myLooper().quit();
		Task.getLastRunTime();
	}
}
