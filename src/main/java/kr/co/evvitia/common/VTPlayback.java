/*
 * Playback request state shared through static fields: a speaker ID, the text, a flag, and the
 * requested action, which starts as stop.
 */
package kr.co.evvitia.common;

/**
 * VTPlayback class for Evvitia Text-to-Speech Engine
 */
public class VTPlayback {
    public static int speakerID = 0;
    public static String text = null;
    public static int flag = 0;
    public static int REQUEST_PLAY = (1 << 0);
    public static int REQUEST_PAUSE = (1 << 1);
    public static int REQUEST_STOP = (1 << 2);
    public static int requestAction = REQUEST_STOP;
}
