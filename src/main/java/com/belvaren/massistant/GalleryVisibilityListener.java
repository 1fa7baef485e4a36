/*
 * Speech listener that, when false is reported, stops auto-scroll on the gallery if that gallery
 * is the first child of the visible reaction panel.
 */
package com.belvaren.massistant;

import android.view.View;

import com.belvaren.massistant.service.SpeechListener;
import com.belvaren.massistant.view.ReactsIndicatedGallery;

final class GalleryVisibilityListener implements SpeechListener {

    private Main main;

    GalleryVisibilityListener(final Main main) {
        this.main = main;
    }

    @Override
    public final void onResult(final boolean screenOn) {
        if (!screenOn) {
            // Only child 0 is checked; any other view type there leaves scrolling as it is.
            final View childAt = main.reactionPanelVisible.getChildAt(0);
            if (childAt instanceof ReactsIndicatedGallery) {
                final ReactsIndicatedGallery gallery = (ReactsIndicatedGallery) childAt;
                gallery.stopAutoScroll();
            }
        }
    }
}
