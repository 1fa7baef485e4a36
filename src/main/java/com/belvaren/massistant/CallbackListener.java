/*
 * Callback pair for the outcome of a page load, as handed to the web client by LoadUrlRunnable.
 */
package com.belvaren.massistant;

public interface CallbackListener {
    void onLoadFinished();
    void onLoadFailed();
}
