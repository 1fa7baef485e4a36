/*
 * Sets the bitmap on Main's character view. When either the bitmap or the text is null, the view
 * gets null instead, and the text itself is never shown.
 */
package com.belvaren.massistant;

import android.graphics.Bitmap;

final class ShowImageRunnable implements Runnable {
    private Main main;
    private Bitmap bitmap;
    private String text;
    ShowImageRunnable(final Main main, final Bitmap bitmap, final String text) {
        this.main = main;
        this.bitmap = bitmap;
        this.text = text;
    }

    public final void run() {
        if (this.bitmap != null && this.text != null) {
            this.main.girlView.setBitmap(this.bitmap);
        } else {
            this.main.girlView.setBitmap(null);
        }

    }
}
