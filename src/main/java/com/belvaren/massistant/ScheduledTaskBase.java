/*
 * Base Runnable that carries one boolean, set at construction and read through getFlag.
 */
package com.belvaren.massistant;

abstract class ScheduledTaskBase implements Runnable {
	private boolean flag;

	public ScheduledTaskBase(boolean flag) {
		this.flag = flag;
	}

	public final boolean getFlag() {
		return flag;
	}
}
