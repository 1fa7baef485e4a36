/*
 * Posted by ButtonSnapshotAnimation at animation end; calls reset on the owning TextEditAnimation.
 */
package com.belvaren.massistant.animation;

final class ButtonSnapshotEndRunnable implements Runnable {
    private ButtonSnapshotAnimation owner;

    ButtonSnapshotEndRunnable(ButtonSnapshotAnimation owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.reset();
    }
}
