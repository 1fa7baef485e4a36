/*
 * Ends a hide animation on Main's inner web layout by clearing the animation and making the layout
 * invisible, so it still keeps its space.
 */
package com.belvaren.massistant;

import android.view.View;

final class HideViewRunnable implements Runnable {
    private HideAnimationHolder holder;
    HideViewRunnable(final HideAnimationHolder holder) {
        this.holder = holder;
    }

    public final void run() {
        this.holder.main.innerWebLayout.setAnimation(null);
        this.holder.main.innerWebLayout.setVisibility(View.INVISIBLE);
    }
}
