/*
 * Runs the phrase slide of a DialogAnimation. Normally it moves the visible history panel's
 * current phrase toward the previous-phrase slot. With animation type 2 it instead fades the
 * current phrase out over 1000 ms and moves it to the matching view in the hidden panel. In both
 * branches the end listener then calls prepare.
 */
package com.belvaren.massistant.animation;

import android.view.View;
import android.view.animation.Animation;

import com.belvaren.massistant.R;

final class PhraseSlideTask implements Runnable {

  final DialogAnimation owner;

  private PhraseSlideTask(final DialogAnimation owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    final View previousPhraseText = owner.historyInvisiblePanel.findViewById(R.id.previousPhrase);
    final View currentLayout = owner.historyVisiblePanel.findViewById(R.id.currentPhraseScroll);
    Animation rightToLeft;
    if (owner.animationType == 2) {
      rightToLeft = DialogAnimation.createFadeFill(1.0d, 0.0d, 1000, true);
      currentLayout.startAnimation(rightToLeft);
      rightToLeft = owner.createMoveAnimation(currentLayout, owner.historyInvisiblePanel.findViewById(R.id.currentPhraseScroll), false);
    } else {
      rightToLeft = owner.createMoveAnimation(currentLayout, previousPhraseText, true);
    }
    // The listener is attached only to the move animation, not to the fade started in the type 2
    // branch.
    rightToLeft.setAnimationListener(new PhraseSlideEndListener(this));
    owner.historyVisiblePanel.startAnimation(rightToLeft);
  }

  PhraseSlideTask(final DialogAnimation owner, final byte b) {
    this(owner);
  }
}
