/*
 * Begins the dialog's fade-out and sets dismissing, so keys and clicks are ignored until the fade
 * ends.
 */
package com.belvaren.massistant;

final class HideRunnable implements Runnable {
    private VolumeDialog dialog;

    HideRunnable(VolumeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismissing = true;
        dialog.rootView.startAnimation(dialog.fadeAnimation);
    }
}
