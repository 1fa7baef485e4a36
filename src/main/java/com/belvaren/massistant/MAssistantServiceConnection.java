/*
 * Handles the binding to the assistant service. When the service has finished starting, the
 * binder's service goes straight to the owner. Otherwise the owner is released and a
 * PendingBinding is queued on the service. On disconnect the owner reconnects, then this
 * connection is unbound.
 */
package com.belvaren.massistant;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MAssistantServiceConnection implements ServiceConnection {
    final AlarmBaseCallback owner;
    private Context context;

    MAssistantServiceConnection(AlarmBaseCallback owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.connect();
        try {
            context.unbindService(this);
        } catch (RuntimeException e) {
            // the service may already be unbound
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a Result; any other type throws ClassCastException here.
        Result binding = (Result) service;
        AlarmBaseCallback callback = owner;
        MAssistantService assistant = binding.getService();
        // A null service delivers nothing and queues nothing.
        if (assistant != null) {
            if (assistant.isStarted()) {
                callback.onServiceBound(binding);
            } else {
                callback.release();
                // delivered once the service has finished starting
                assistant.pendingTasks.add(new PendingBinding(this, binding));
            }
        }
    }
}
