/*
 * Calls Main.swapLayers when an animation ends, holding Main only weakly so the listener does not
 * keep the activity alive.
 */
package com.belvaren.massistant;

import android.view.animation.Animation;

import com.belvaren.massistant.animation.AnimationAdapter;

import java.lang.ref.WeakReference;

final class AnimationEndListener extends AnimationAdapter {

    private final WeakReference mainRef;

    /**
     * The byte argument is ignored; it only selects this overload.
     */
    AnimationEndListener(final Main main, final byte ignored) {
        this(main);
    }

    private AnimationEndListener(final Main main) {
        this.mainRef = new WeakReference(main);
    }

    public final void onAnimationEnd(Animation animation) {
        Main main = (Main) this.mainRef.get();
        if (main != null) {
            main.swapLayers();
        }

    }
}
