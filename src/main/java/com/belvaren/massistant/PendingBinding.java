/*
 * Holds a connection and its binding while the service is still starting; notifyBound hands the
 * binding to the connection's owner.
 */
package com.belvaren.massistant;

class PendingBinding {
    final MAssistantServiceConnection connection;
    final Result binding;

    PendingBinding(MAssistantServiceConnection connection, Result binding) {
        this.connection = connection;
        this.binding = binding;
    }

    public void notifyBound() {
        connection.owner.onServiceBound(binding);
    }
}
