/*
 * Body of the player's thread. It prepares a Looper, binds the player's handler to it (which must
 * happen after prepare), and queues the first frame and then the first tick. It then blocks in
 * Looper.loop until StopTask quits the looper.
 */
package com.belvaren.massistant.animation;

import android.os.Handler;
import android.os.Looper;

final class GirlLooperTask implements Runnable {

  private AnimationPlayer animator;

  GirlLooperTask(final AnimationPlayer owner) {
    this.animator = owner;
  }

  @Override
  public final void run() {
    Looper.prepare();

    animator.handler = new Handler();
    animator.handler.post(animator.frameTask);
    animator.handler.post(animator.tickTask);

    Looper.loop();
  }
}
