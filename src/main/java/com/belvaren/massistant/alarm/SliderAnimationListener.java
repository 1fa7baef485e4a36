/*
 * Registered on the slider's return animation and acts only when it ends, updating state held by
 * the owning SliderTouchListener and its SliderAlarmView.
 */
package com.belvaren.massistant.alarm;

import android.view.animation.Animation;

/**
 * Ends the slide-back of a released slider: the background text and the arrow get their full
 * opacity again.
 */
final class SliderAnimationListener implements Animation.AnimationListener {

  private final SliderTouchListener touchListener;

  SliderAnimationListener(SliderTouchListener touchListener) {
    this.touchListener = touchListener;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    // empty
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
    // empty
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    final SliderAlarmView owner = touchListener.owner;
    if (touchListener.textColors != null) {
      // withAlpha returns a new ColorStateList, so the field is replaced by the opaque copy and
      // applied again to the background text.
      touchListener.textColors = touchListener.textColors.withAlpha(255);
      owner.backgroundText.setTextColor(touchListener.textColors);
    }
    // Alpha 255 is fully opaque.
    if (owner.arrowDrawable != null) {
      owner.arrowDrawable.setAlpha(255);
    }
    // Redraws the action view so the restored arrow opacity shows.
    owner.actionView.invalidate();
  }
}
