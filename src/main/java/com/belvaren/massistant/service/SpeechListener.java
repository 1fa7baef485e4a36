package com.belvaren.massistant.service;

/**
 * The listener that Main hands to SpeechService.setListener; it is told through onResult whether
 * speaking went on or stopped.
 */
public interface SpeechListener extends ScreenStateListener {
}
