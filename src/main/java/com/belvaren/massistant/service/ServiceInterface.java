package com.belvaren.massistant.service;

/**
 * Lists ServiceStatus items, refreshes them and handles a selection given as a string.
 */
public interface ServiceInterface {

    ServiceStatus[] getItems();

    void refresh();

    void onItemSelected(ObserverListener listener, String selected);

}
