/*
 * Posted after the reaction animation ends; it calls reset on the PreviousAnswerAnimation that
 * owns the listener.
 */
package com.belvaren.massistant.animation;

final class PreviousAnswerEndTask implements Runnable {

  private PreviousAnswerEndListener listener;

  PreviousAnswerEndTask(final PreviousAnswerEndListener owner) {
    this.listener = owner;
  }

  @Override
  public final void run() {
    listener.owner.reset();
  }
}
