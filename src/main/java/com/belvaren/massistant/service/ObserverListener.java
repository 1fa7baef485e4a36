package com.belvaren.massistant.service;

/**
 * Callbacks for an observed operation; onEvent judges each string result.
 */
public abstract interface ObserverListener {
    public abstract boolean onEvent(String result);

    public abstract void onFail();

    public abstract void onSuccess();

    public abstract void onStatusChanged();
}
