package com.belvaren.massistant;

/**
 * Collapses the dock if the activity is alive and the dock is open.
 */
final class DismissRunnable implements Runnable {
    private WeakCallbackListener holder;
    DismissRunnable(final WeakCallbackListener holder) {
        this.holder = holder;
    }

    public final void run() {
        Main main = (Main) holder.mainRef.get();
        if (main != null && !main.destroyed && main.dock.isOpen()) {
            main.dock.collapseAnimated();
        }
    }
}
