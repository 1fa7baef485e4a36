/*
 * Defers a goToState call with a fixed event until run() is invoked, so the call can be handed to
 * an executor or handler.
 */
package com.belvaren.massistant.model;

final class StringCallTask implements Runnable {
    private final StateMachine owner;
    private final String event;

    public StringCallTask(StateMachine owner, String event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        owner.goToState(event);
    }
}
