package com.belvaren.massistant.registry;

import java.util.Map;

/**
 * A source of string variables that RegistrySync fills from pulls and reads for pushes.
 */
public abstract interface Registry {

    public abstract void registerListener(RegistryListener registryListener);

    public abstract void applyValues(Map values);

    public abstract Map getValues();
}
