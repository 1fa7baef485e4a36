/*
 * Drives the player every 75 ms. Each tick posts an invalidate to the view when a bitmap exists,
 * queues the next frame, and reschedules itself. Once the view is gone it stops the player
 * instead.
 */
package com.belvaren.massistant.animation;

final class TickTask implements Runnable {

  private AnimationPlayer animator;

  TickTask(final AnimationPlayer owner) {
    this.animator = owner;
  }

  @Override
  public final void run() {

    GirlView view = (GirlView) animator.viewRef.get();
    if (animator.currentBitmap != null && view != null) {
      view.post(animator.invalidateTask);
    }
    if (view == null) {
      animator.stop();
    } else {
      animator.handler.post(animator.frameTask);
      animator.handler.postDelayed(animator.tickTask, 75L);
    }
  }
}
