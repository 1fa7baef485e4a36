package com.belvaren.massistant;

/**
 * Collapses the bottom panel if the activity is alive and the panel is expanded.
 */
final class DismissRunnable implements Runnable {
    private WeakCallbackListener holder;
    DismissRunnable(final WeakCallbackListener holder) {
        this.holder = holder;
    }

    public final void run() {
        Main main = (Main) holder.mainRef.get();
        if (main != null && !main.destroyed && !main.bottomPanel.isCollapsed()) {
            main.bottomPanel.collapse();
        }
    }
}
