/*
 * Runnable that asks the owning task's Main to repopulate its dock. The flag argument is not
 * stored, and the base flag stays false.
 */
package com.belvaren.massistant;

final class RefreshRunnable extends ScheduledTaskBase {
	private ScheduledTask owner;
	RefreshRunnable(ScheduledTask owner, boolean flag) {
		super(false);
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.main.populateDock();
	}
}
