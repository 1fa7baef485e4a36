/*
 * Worker that NotepadHandler starts on its own thread. It dispatches the pending item's removal
 * through the "sn" social network service, removes the item from the adapter on the handler's
 * thread, and then signals message 44.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.SocialNetworkService;

final class RemoveItemTask implements Runnable {
	private NotepadHandler handler;
	RemoveItemTask(NotepadHandler handler) {
		this.handler = handler;
	}
	@Override
	public final void run() {
		if (handler.notepad.pendingRemove != null) {
			SocialNetworkService socialNetworkService = (SocialNetworkService)handler.notepad.service.getService("sn");
			// The action name is the item's network followed by ".remove"; for example, network
			// "foo" gives "foo.remove".
			String action = String.format("%s.%s", new Object[]{handler.notepad.pendingRemove.getNetwork(), "remove"});
			socialNetworkService.dispatchValue(handler.notepad, action, handler.notepad.pendingRemove);
			// The adapter change is posted rather than made here, so it runs on the handler's
			// thread instead of this worker thread.
			handler.notepad.handler.post(new Runnable() {
				@Override
				public void run() {
					handler.notepad.socialAdapter.remove(handler.notepad.pendingRemove);
				}
			});
		}
		// Sent whether or not an item was pending, so the refresh and dialog dismissal happen in
		// both cases.
		handler.notepad.handler.sendEmptyMessage(44);
	}
}
