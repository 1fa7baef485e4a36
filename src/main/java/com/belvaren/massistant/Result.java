package com.belvaren.massistant;

import android.os.Binder;

import java.lang.ref.WeakReference;

/**
 * Result class is used for communication between the service and activity
 */
public final class Result extends Binder {
	/**
	 * Weak so a client holding this binder does not keep the service alive; getService() can then
	 * return null.
	 */
	private final WeakReference<MAssistantService> serviceRef;
	
	public Result(MAssistantService service) {
		this.serviceRef = new WeakReference<MAssistantService>(service);
	}
	
	public final MAssistantService getService() {
		return this.serviceRef.get();
	}
}
