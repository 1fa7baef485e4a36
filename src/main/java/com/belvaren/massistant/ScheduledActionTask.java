/*
 * Runnable that closes the given Session. AlarmScheduler starts it on a new thread when a
 * session's alarm fires within a minute of its planned time; the scheduler argument is not kept.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.session.Session;

/**
 * Executor for scheduled action
 * 
 */
final class ScheduledActionTask implements Runnable {

	private Session item ;

	ScheduledActionTask(AlarmScheduler scheduler, Session item) {
		this.item = item;
	}

	@Override
	public final void run() {
		item.close();
	}
}
