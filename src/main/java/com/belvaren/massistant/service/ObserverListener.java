package com.belvaren.massistant.service;

/**
 * Callbacks for an observed operation; isValid judges each string result.
 */
public abstract interface ObserverListener {
    public abstract boolean isValid(String paramString);

    public abstract void onCancel();

    public abstract void onFinished();

    public abstract void onRetry();
}
