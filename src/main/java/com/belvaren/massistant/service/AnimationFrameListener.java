package com.belvaren.massistant.service;

/**
 * A listener for the frames of the current animation, registered with AnimationService through
 * addFrameListener; it is told of each change through onAnimationChanged.
 */
public interface AnimationFrameListener extends AnimationAbListener {
}
