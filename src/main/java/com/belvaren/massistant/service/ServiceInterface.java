package com.belvaren.massistant.service;

/**
 * Lists ServiceStatus items for an observing dialog state, which registers its listener (with a
 * selection given as a string) and later unregisters it.
 */
public interface ServiceInterface {

    ServiceStatus[] getSkillStatuses();

    void unregisterObserver();

    void registerObserver(ObserverListener listener, String selected);

}
