/*
 * Moves the player forward one frame on the looper thread and hands the decoded bitmap to the
 * view. It stops the player once the weakly held view is gone.
 */
package com.belvaren.massistant.animation;

final class FrameTask implements Runnable {

  private AnimationPlayer animator;

  FrameTask(final AnimationPlayer owner) {
    this.animator = owner;
  }

  @Override
  public final void run() {
    GirlView view = (GirlView) animator.viewRef.get();
    if (view != null) {
      animator.currentBitmap = null;

      // When the cursor is missing or exhausted, the index moves to the next item and wraps with
      // modulo. With 3 items, index 2 becomes 0, and a fresh cursor is picked from that item.
      if (animator.frameSource == null || !animator.frameSource.advance()) {
        animator.frameIndex++;
        animator.frameIndex = animator.frameIndex % animator.items.length;
        animator.frameSource = animator.items[animator.frameIndex].pickFrame().getCursor();
      }

      animator.currentBitmap = animator.frameSource.loadBitmap(view.getContext(), animator.decodeOptions);
      view.setBitmap(animator.currentBitmap);
    } else {
      animator.stop();
    }
  }
}
