/*
 * Runnable that resets the owning task's Main status to State.IDLE. The flag passed to the
 * constructor is not used, and the base flag is fixed at false.
 */
package com.belvaren.massistant;

final class IdleStateRunnable extends ScheduledTaskBase {
	private ScheduledTask owner;
	IdleStateRunnable(ScheduledTask owner, boolean responseFlag) {
		super(false);
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.main.status = State.IDLE;
	}
}
