/*
 * Feeds loaded animation codes into Main's engine and clears them when loading completes. Main is
 * held weakly, so nothing happens once it is collected or has no engine.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.animation.ListAnimationListener;

import java.lang.ref.WeakReference;
import java.util.List;

final class WeakListListener implements ListAnimationListener {

    private final WeakReference mainRef;
    public WeakListListener(final Main main) {
        this.mainRef = new WeakReference(main);
    }

    @Override
    public final void onItemsLoaded(List frames) {
        Main main = (Main) this.mainRef.get();
        // Null or empty lists are skipped, so addCodes is only called with at least one item.
        if (main != null && main.animationEngine != null && frames != null && !frames.isEmpty() && frames != null && frames.size() > 0) {
            main.animationEngine.addCodes(frames);
        }

    }

    @Override
    public final void onComplete() {
        Main main = (Main) this.mainRef.get();
        if (main != null && main.animationEngine != null) {
            main.animationEngine.clearCodes();
        }

    }
}
