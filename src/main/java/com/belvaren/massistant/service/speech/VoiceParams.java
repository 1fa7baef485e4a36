/*
 * Plain holder with public mutable fields; sameParams compares only the two numbers that shape the
 * sound.
 */
package com.belvaren.massistant.service.speech;

/**
 * Pitch, speed and sample of one voice, from the voice config or the user's settings.
 */
public final class VoiceParams {
    public int pitch;
    public int speed;
    public String audioSampleUrl;
    public String demoText;
    public String lib;

    public VoiceParams(int pitch, int speed, String audioSampleUrl, String demoText, String lib) {
        this.pitch = pitch;
        this.speed = speed;
        this.audioSampleUrl = audioSampleUrl;
        this.demoText = demoText;
        this.lib = lib;
    }

    /**
     * True when both are null, or both have the same pitch and speed.
     */
    public static boolean sameParams(VoiceParams first, VoiceParams second) {
        if (first == null || second == null) {
            // Example: one null and one non-null gives false. Sample URL, demo text and lib are
            // not compared, so two voices at pitch 50 and speed 50 with different samples count as
            // the same.
            return first == second;
        }
        return first.pitch == second.pitch && first.speed == second.speed;
    }
}
