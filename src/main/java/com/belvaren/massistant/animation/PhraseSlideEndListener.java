/*
 * When the phrase slide finishes, calls prepare on the DialogAnimation that owns the
 * PhraseSlideTask.
 */
package com.belvaren.massistant.animation;

import android.view.animation.Animation;

final class PhraseSlideEndListener extends AnimationAdapter {

    final PhraseSlideTask owner;

    PhraseSlideEndListener(final PhraseSlideTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        owner.owner.prepare();
    }
}
