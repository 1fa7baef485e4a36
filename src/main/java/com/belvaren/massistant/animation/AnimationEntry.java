/*
 * Immutable triple of strings read through getters; the class is package-private, so entries are
 * built and read only inside the animation package. Entry (a, b, c) means list a is played from
 * list c of type b.
 */
package com.belvaren.massistant.animation;

/**
 * One alias entry of the replacement table: the animation list frameName of an animation type is
 * played from the list sourceFrame of the animation type sourceAnimation.
 */
final class AnimationEntry {
	private final String frameName;
	private final String sourceAnimation;
	private final String sourceFrame;

	AnimationEntry(String frameName, String sourceAnimation, String sourceFrame) {
		this.frameName = frameName;
		this.sourceAnimation = sourceAnimation;
		this.sourceFrame = sourceFrame;
	}

	public final String getFrameName() {
		return frameName;
	}

	public final String getSourceAnimation() {
		return sourceAnimation;
	}

	public final String getSourceFrame() {
		return sourceFrame;
	}
}
