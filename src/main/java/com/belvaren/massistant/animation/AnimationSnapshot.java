/*
 * Plain bundle of final references: a paused engine fills one from its handler, and the next
 * handler reads the fields directly. The constructor stores the objects it is given, so the
 * snapshot and the next handler share the same buffer, maps, player and queue.
 */
package com.belvaren.massistant.animation;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * What a paused engine keeps of its handler (frame buffer, maps, player, current animation,
 * rotation data, queue and phrase view) so that the next handler carries on where it stopped.
 */
final class AnimationSnapshot {
	final RingBuffer bitmapBuffer;
	final Map primaryMap;
	final Map secondaryMap;
	final FrameCursor player;
	final AnimationFrame currentAnimation;
	final FrameSequence rotationData;
	final AnimationQueue queue;
	/**
	 * Only the phrase view is held weakly, so a snapshot does not keep that view alive, and get()
	 * may return null by the time the next handler reads it.
	 */
	final WeakReference animationViewRef;

	AnimationSnapshot(RingBuffer bitmapBuffer, Map primaryMap, Map secondaryMap, FrameCursor player,
			AnimationFrame currentAnimation, FrameSequence rotationData, AnimationQueue queue,
			WeakReference animationViewRef) {
		this.bitmapBuffer = bitmapBuffer;
		this.primaryMap = primaryMap;
		this.secondaryMap = secondaryMap;
		this.player = player;
		this.currentAnimation = currentAnimation;
		this.rotationData = rotationData;
		this.queue = queue;
		this.animationViewRef = animationViewRef;
	}
}
