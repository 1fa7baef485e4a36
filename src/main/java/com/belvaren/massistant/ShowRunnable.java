package com.belvaren.massistant;

/**
 * Expands the bottom panel only while it is collapsed and visible (0 is View.VISIBLE).
 */
final class ShowRunnable implements Runnable {
    private WeakCallbackListener holder;
    ShowRunnable(final WeakCallbackListener holder) {
        this.holder = holder;
    }

    public final void run() {
        Main main = (Main) holder.mainRef.get();
        if (main != null && !main.destroyed && main.bottomPanel.isCollapsed() && main.bottomPanel.getVisibility() == 0 && main.bottomPanel.isCollapsed()) {
            main.bottomPanel.expand();
        }

    }
}
