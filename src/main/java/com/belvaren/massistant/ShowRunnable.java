package com.belvaren.massistant;

/**
 * Shows the reaction panels again only while the dock is closed and visible (0 is View.VISIBLE).
 */
final class ShowRunnable implements Runnable {
    private WeakCallbackListener holder;
    ShowRunnable(final WeakCallbackListener holder) {
        this.holder = holder;
    }

    public final void run() {
        Main main = (Main) holder.mainRef.get();
        if (main != null && !main.destroyed && !main.dock.isOpen() && main.dock.getVisibility() == 0 && !main.dock.isOpen()) {
            main.onReset();
        }

    }
}
