/*
 * Drives the slider drag on the action view. A press inside the slider button starts a drag. Each
 * move shifts the button horizontally within the root and fades the hint text and arrow. Release
 * animates the button back to the left. Values measured on press (startX, sliderWidth, maxOffset,
 * textColors) are reused by the later moves and the release.
 */
package com.belvaren.massistant.alarm;

import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class SliderTouchListener implements View.OnTouchListener {
  ColorStateList textColors;
  final SliderAlarmView owner;
  private float startX;
  private int sliderWidth;
  private int maxOffset;
  private TranslateAnimation slideAnimation;

  SliderTouchListener(SliderAlarmView owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {

    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        if (owner.sliderButton.isPressed()) {
          owner.sliderButton.setPressed(false);
          int left = owner.sliderButton.getLeft();
          // The button jumps back to left 0 at once, and the animation then plays from the old
          // left to 0.
          owner.sliderButton.offsetLeftAndRight(-owner.sliderButton.getLeft());
          slideAnimation = new TranslateAnimation(left, 0, owner.sliderButton.getTop(), owner.sliderButton.getTop());
          // Duration is proportional to the distance travelled: left 150 with sliderWidth 300
          // gives 150 * 250 / 300 = 125 ms, and a full-width return gives 250 ms.
          slideAnimation.setDuration(left * 250L / sliderWidth);
          owner.sliderButton.setAnimation(slideAnimation);
          slideAnimation.setAnimationListener(new SliderAnimationListener(this));

        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (owner.sliderButton.isPressed()) {
          // The offset is clamped so the button stays within the root: root 600, right 550 and a
          // move of +80 becomes +50.
          int offset = (int) (event.getX() - startX);
          if (owner.sliderButton.getRight() + offset > owner.sliderRoot.getWidth()) {
            offset = owner.sliderRoot.getWidth() - owner.sliderButton.getRight();
          }
          if (owner.sliderButton.getLeft() + offset < 0) {
            offset = -owner.sliderButton.getLeft();
          }
          owner.sliderButton.offsetLeftAndRight(offset);
          // Alpha follows the distance from the button's right edge to the root's middle, relative
          // to that distance at press time. Root 600 with right 100 at press gives maxOffset 200;
          // right at 200 then gives 100 * 255 / 200 = 127; at or past the middle it is 0.
          int bgRemaining = owner.sliderRoot.getWidth()/2 - owner.sliderButton.getRight();
          int alpha = 0;
          if(bgRemaining > 0) {
            alpha = bgRemaining * 255 / maxOffset;
          }
          textColors = textColors.withAlpha(alpha);
          owner.backgroundText.setTextColor(textColors);
          if (owner.arrowDrawable != null) {
            owner.arrowDrawable.setAlpha(alpha);
          }
          // startX is reset on each move, so offsets are deltas since the last move and not totals
          // since the press.
          startX = event.getX();
          owner.actionView.invalidate();


          // Cancel fires on every move that leaves the right edge exactly at the root width, which
          // the clamping above makes reachable.
          if(owner.sliderButton.getRight() == owner.sliderRoot.getWidth()) {
            owner.notifyCancel();
          }
        }
        break;
      case MotionEvent.ACTION_DOWN:
        // Only presses strictly inside the button's bounds start a drag; other presses are still
        // consumed but change nothing.
        if (event.getX() < owner.sliderButton.getRight() && event.getX() > owner.sliderButton.getLeft() &&
                event.getY() > owner.sliderButton.getTop() && event.getY() < owner.sliderButton.getBottom()) {
          owner.sliderButton.setPressed(true);
          startX = event.getX();
          sliderWidth = owner.sliderRoot.getWidth() - owner.sliderButton.getRight();
          maxOffset = owner.sliderRoot.getWidth()/2 - owner.sliderButton.getRight();
          textColors = owner.backgroundText.getTextColors();
          owner.actionView.invalidate();
        }
        break;
    }

    // Returning true for every event keeps the rest of the gesture coming to this listener.
    return true;
  }
}
