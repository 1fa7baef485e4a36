/*
 * Starts Main's animation engine and posts the follow-up to the UI handler. If the start fails,
 * FinishRunnable closes the activity. Otherwise a controller is built from the engine's types and
 * ShowAnimationRunnable shows the model.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.animation.AnimationController;

final class AnimationStartRunnable implements Runnable {
    final Main main;

    AnimationStartRunnable(final Main main) {
        this.main = main;
    }

    public final void run() {
        try {
            if (!this.main.animationEngine.startAnimation()) {
                this.main.uiHandler.post(new FinishRunnable(this));
            } else {
                this.main.animationController = new AnimationController(this.main.animationEngine, this.main.animationEngine.getAnimationTypes());
                this.main.uiHandler.post(new ShowAnimationRunnable(this));
            }
        } catch (NullPointerException e) {
        }
    }
}
