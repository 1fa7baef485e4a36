/*
 * Posted after the time animation ends; it calls reset on the TimePickerAnimation that owns the
 * listener.
 */
package com.belvaren.massistant.animation;

final class TimeTextEndTask implements Runnable {

  private TimeTextEndListener listener;

  TimeTextEndTask(final TimeTextEndListener owner) {
    this.listener = owner;
  }

  @Override
  public final void run() {
    this.listener.owner.reset();
  }
}
