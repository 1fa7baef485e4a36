/*
 * Posted by ViewSnapshotAnimation at animation end; calls reset on the owning DatePickerQuestion.
 */
package com.belvaren.massistant.animation;

final class SnapshotEndRunnable implements Runnable {
    private ViewSnapshotAnimation owner;

    SnapshotEndRunnable(ViewSnapshotAnimation owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.reset();
    }
}
