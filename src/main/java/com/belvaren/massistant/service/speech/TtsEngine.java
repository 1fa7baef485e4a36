/*
 * Three constants, TTS, SVOX and NEOSPEECH; the enum has no other members.
 */
package com.belvaren.massistant.service.speech;

/**
 * The kinds of speech engine.
 */
public enum TtsEngine {
    TTS, SVOX, NEOSPEECH
}
