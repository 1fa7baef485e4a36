/*
 * A base for the posted redraw tasks that holds the handler weakly, so a waiting task does not
 * keep it reachable.
 */
package com.belvaren.massistant.animation;

import java.lang.ref.WeakReference;

abstract class WeakOwnerRunnable implements Runnable {
	protected WeakReference handlerRef;

	public WeakOwnerRunnable(final AnimationHandler owner) {
		super();
		handlerRef = new WeakReference(owner);
	}
}
