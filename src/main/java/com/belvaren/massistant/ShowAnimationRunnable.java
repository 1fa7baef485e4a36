/*
 * Second step of the engine start in AnimationStartRunnable. It shows Main's current config, but
 * only if the engine still exists when this runs.
 */
package com.belvaren.massistant;

final class ShowAnimationRunnable implements Runnable {
    private AnimationStartRunnable holder;

    ShowAnimationRunnable(final AnimationStartRunnable holder) {
        this.holder = holder;
    }

    public final void run() {
        if (this.holder.main.animationEngine != null) {
            this.holder.main.showModel(this.holder.main.currentConfig);
        }
    }
}
