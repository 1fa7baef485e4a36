package com.belvaren.massistant.registry;

/**
 * RegistrySync receives this call to schedule a push of the registry that changed.
 */
public abstract interface RegistryListener {
    public abstract void onRegistryUpdated(Registry registry);
}
