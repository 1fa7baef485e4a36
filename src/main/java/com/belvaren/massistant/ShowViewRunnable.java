/*
 * Ends a show animation on Main's inner web layout by clearing its animation and making it
 * visible; HideViewRunnable does the reverse.
 */
package com.belvaren.massistant;

import android.view.View;

final class ShowViewRunnable implements Runnable {
    private AnimationHolder holder;
    ShowViewRunnable(final AnimationHolder holder) {
        this.holder = holder;
    }

    public final void run() {
        this.holder.main.innerWebLayout.setAnimation(null);
        this.holder.main.innerWebLayout.setVisibility(View.VISIBLE);
    }
}
