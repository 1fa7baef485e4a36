/*
 * Runs on the looper thread to shut the player down. It cancels pending frame and tick callbacks,
 * clears handler and items, and removes any queued invalidate from the view. It then quits the
 * looper, so Looper.loop in GirlLooperTask returns and the thread ends.
 */
package com.belvaren.massistant.animation;

import android.os.Looper;

final class StopTask implements Runnable {

  private AnimationPlayer animator;

  StopTask(final AnimationPlayer owner) {
    this.animator = owner;
  }

  @Override
  public final void run() {
    animator.handler.removeCallbacks(animator.tickTask);
    animator.handler.removeCallbacks(animator.frameTask);
    animator.handler = null;
    animator.items = null;
    GirlView view = (GirlView) animator.viewRef.get();
    if (view != null) {
      view.removeCallbacks(animator.invalidateTask);
    }
    Looper.myLooper().quit();
  }
}
