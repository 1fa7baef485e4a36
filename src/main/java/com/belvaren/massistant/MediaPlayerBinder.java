/*
 * Binder that gives clients the MediaPlayerService it was built with. The reference is weak, so
 * getService returns null once the service has been collected.
 */
package com.belvaren.massistant;

import android.os.Binder;

import java.lang.ref.WeakReference;

public final class MediaPlayerBinder extends Binder {
	private final WeakReference service;

	public MediaPlayerBinder(MediaPlayerService service) {
		this.service = new WeakReference(service);
	}

	public final MediaPlayerService getService() {
		return (MediaPlayerService) service.get();
	}
}
