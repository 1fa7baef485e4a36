/*
 * Posted after the edit-text animation ends; it calls reset on the EditTextAnimation that owns the
 * listener.
 */
package com.belvaren.massistant.animation;

final class EditTextEndTask implements Runnable {

  private EditTextEndListener listener;

  EditTextEndTask(final EditTextEndListener owner) {
    this.listener = owner;
  }

  @Override
  public final void run() {
    this.listener.owner.reset();
  }
}
