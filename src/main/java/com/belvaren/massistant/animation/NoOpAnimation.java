/*
 * Dialog animation with no setup step that resets right after the base prepare; the factory uses
 * it for a missing item type in mode 2.
 */
package com.belvaren.massistant.animation;

public final class NoOpAnimation extends DialogAnimation {
    @Override
    protected final void onSetup() {
    }

    @Override
    protected final void prepare() {
        super.prepare();
        reset();
    }
}
