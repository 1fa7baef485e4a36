/*
 * Four speech states, and SpeechRunnable returns the service to IDLE when it finishes.
 */
package com.belvaren.massistant.service;

public enum SpeechState {
    IDLE, SPEAKING, STOPPING, SILENT;
}
