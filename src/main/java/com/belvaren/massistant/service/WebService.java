/*
 * Loads a web app into the Main activity and blocks the calling thread on loadLatch until the
 * latch is counted down, then returns loadResult. A new load that arrives while an earlier one
 * still waits releases that wait with false and sets loadPending, so the released caller leaves
 * the new latch in place. cancelLoad releases a waiting load with false and clears the latch.
 */
package com.belvaren.massistant.service;

import android.app.Activity;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;

import java.util.concurrent.CountDownLatch;

public class WebService extends ServiceBase {

	private static final String TAG = WebService.class.getSimpleName();

	CountDownLatch loadLatch;
	volatile boolean loadResult;
	private volatile boolean loadPending;

	public WebService(MAssistantService assistantService) {
		super(assistantService);
	}

	@Override
	public final String getModuleName() {
		return "webservice";
	}

	@Override
	public final Object dispatchArgs(Activity caller, String name, Object[] arguments) {

		Object res = null;

		if ("load".equals(name)) {

			String url = String.valueOf(arguments[0]);
			// Strips one quote character from each end of the argument; inner quotes stay.
			if (url.startsWith("\"")) url = url.substring(1);
			if (url.endsWith("\"")) url = url.substring(0, url.length() - 1);

			// wake up a load that is still waiting
			if (loadLatch != null) {
				loadResult = false;
				loadPending = true;
				loadLatch.countDown();
			} else {
				loadPending = false;
			}

			loadLatch = new CountDownLatch(1);

			if (caller != null) {
				((Main) caller).loadWebApp(url, new WebLoadListener(this));

				try {
					if (loadLatch != null) loadLatch.await();
				} catch (InterruptedException e) {
					// interrupted, the current result is returned
				}

				if (!loadPending) {
					loadLatch = null;
				} else {
					loadPending = false;
				}
			} else {
				// Without an activity, nothing is loaded and the result is false.
				loadResult = false;
			}

			res = loadResult;
		} else {
			res = super.dispatchArgs(caller, name, arguments);
		}

		return res;
	}
	
	public final void cancelLoad() {
		if (loadLatch != null) {
			loadResult = false;
			loadPending = false;
			loadLatch.countDown();
			loadLatch = null;
		}
	}
}
