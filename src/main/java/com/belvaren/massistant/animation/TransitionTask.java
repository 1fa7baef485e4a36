/*
 * Posted by TransitionListener; it calls the owner's finishMove with the listener's three views,
 * end adapter and step, passing false as the last argument.
 */
package com.belvaren.massistant.animation;

final class TransitionTask implements Runnable {

  private TransitionListener listener;

  TransitionTask(final TransitionListener owner) {
    this.listener = owner;
  }

  @Override
  public final void run() {
    listener.owner.finishMove(listener.firstView, listener.secondView, listener.thirdView, listener.onEnd, listener.step, false);
  }
}
