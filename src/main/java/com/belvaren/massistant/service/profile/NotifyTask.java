/*
 * When run, sets the given profile's ignoreChanges flag to the value captured at construction, so
 * the change happens on whatever thread runs the task.
 */
package com.belvaren.massistant.service.profile;

final class NotifyTask implements Runnable {

	private UserProfile profile;
	private boolean flag;
	
	NotifyTask(UserProfile profile, boolean flag) {
		this.profile = profile;
		this.flag = flag;		
	}
	
	@Override
	public final void run() {
		profile.ignoreChanges = flag;
	}
}
