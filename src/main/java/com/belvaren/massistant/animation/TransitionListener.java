/*
 * End callback for one stage of a DialogAnimation move. It runs the supplied adapter's animate and
 * then posts TransitionTask, which calls finishMove with the same three views, adapter and step.
 */
package com.belvaren.massistant.animation;

import android.view.View;
import android.view.animation.Animation;

final class TransitionListener extends AnimationAdapter {

  final DialogAnimation owner;
  View firstView;
  View secondView;
  View thirdView;
  AnimationAdapter onEnd;
  int step;

  public TransitionListener(final DialogAnimation owner, final View firstView, final View secondView, final View thirdView, final AnimationAdapter onEnd, final int step) {
    this.owner = owner;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.onEnd = onEnd;
    this.step = step;
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    this.onEnd.animate();
    // Posting defers finishMove until after this animation callback has returned.
    this.firstView.post(new TransitionTask(this));
  }
}
