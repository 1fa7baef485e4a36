/*
 * Posted to the view's thread by TickTask. It invalidates the view to request a redraw, but only
 * while the view exists and a bitmap is loaded.
 */
package com.belvaren.massistant.animation;

final class InvalidateTask implements Runnable {

  private AnimationPlayer animator;

  InvalidateTask(final AnimationPlayer owner) {
    this.animator = owner;
  }

  @Override
  public final void run() {
    GirlView view = (GirlView) animator.viewRef.get();
    if (view != null && animator.currentBitmap != null) {
      view.invalidate();
    }
  }
}
