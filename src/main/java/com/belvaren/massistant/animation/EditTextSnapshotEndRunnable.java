/*
 * Posted by EditTextSnapshotAnimation at animation end; calls reset on the owning
 * TextEditAnimation.
 */
package com.belvaren.massistant.animation;

final class EditTextSnapshotEndRunnable implements Runnable {
    private EditTextSnapshotAnimation owner;

    EditTextSnapshotEndRunnable(EditTextSnapshotAnimation owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.reset();
    }
}
