/*
 * Runnable posted after a reaction panel swap that tells Main the layers are swapped.
 */
package com.belvaren.massistant;

final class ReactionPanelPostRunnable implements Runnable {
	
	private ReactionPanelSwapRunnable owner;

	ReactionPanelPostRunnable(ReactionPanelSwapRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.main.onLayersSwapped();
	}
}
