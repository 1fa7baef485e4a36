/*
 * Base for profile observers: subclasses must implement start and stop. onField does nothing by
 * default, so subclasses override it only to react to individual fields.
 */
package com.belvaren.massistant.service.profile;

public abstract class ProfileChangeCallback {
	
	/** Start observation */
	protected abstract void start();

	/** Stop observation. */
	protected abstract void stop();

	/**
	 * Notify observers that specified field value is already available.
	 *
	 * @param key {@link ProfileKey key } of the updated field.
	 */
	protected void onField(ProfileKey key) {
	}
}
