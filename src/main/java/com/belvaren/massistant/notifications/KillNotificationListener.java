/*
 * Alarm callback for NotificationQueue: the queue schedules it for the earliest expiry time, and
 * closing it removes the notification that expires first, reschedules for the next expiry and
 * saves the queue. It works on the queue's package-visible state under the queue's own lock.
 */
package com.belvaren.massistant.notifications;

import com.belvaren.massistant.service.session.Session;

final class KillNotificationListener implements Session {
	private NotificationQueue scheduler;
	
	KillNotificationListener( NotificationQueue scheduler ) {
		this.scheduler = scheduler;
	}
	
	@Override
	public final String getId() {
		return "com.belvaren.massistant.ACTION_KILL_NOTIFICATION";
	}
	
	@Override
	public final void close() {
		synchronized( scheduler ) {
			if ( scheduler.lifetimeMap != null && ! scheduler.lifetimeMap.isEmpty() ) {
				long when = ((Long) scheduler.lifetimeMap.firstKey()).longValue();
				int id = ((Integer) scheduler.lifetimeMap.get( when )).intValue();
                // Passing false leaves the lifetime map untouched, because the entry is removed by
                // key on the next line.
                scheduler.cancelNotificationById( id, false );
				scheduler.lifetimeMap.remove( when );
				scheduler.scheduleAlarm();
				scheduler.persist();
			}
		}		
	}
}
