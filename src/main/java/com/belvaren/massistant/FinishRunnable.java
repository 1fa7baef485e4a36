/*
 * Closes the activity held by the AnimationStartRunnable that posted it, after the engine failed
 * to start.
 */
package com.belvaren.massistant;

final class FinishRunnable implements Runnable {
    private AnimationStartRunnable holder;

    FinishRunnable(final AnimationStartRunnable holder) {
        this.holder = holder;
    }

    public final void run() {
        this.holder.main.finish();
    }
}
