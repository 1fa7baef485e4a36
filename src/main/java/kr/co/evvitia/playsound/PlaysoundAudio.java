/*
 * Holds static playback state shared by VTPlay on the caller's thread and VTPlayThread: the single
 * AudioTrack, the bytes written to it, pause and write flags, and the track mode (0 for one static
 * clip, 1 for streamed chunks).
 */
package kr.co.evvitia.playsound;

import android.media.AudioTrack;

public class PlaysoundAudio {
    static final int AUDIOTRACK_BUFFER_FACTOR = 1;
    public static AudioTrack audioTrack = null;
    public static int iTotalWrittenSize = 0;
    public static boolean pauseTTB = false;
    public static boolean pauseWrite = false;
    public static boolean isPaused = false;
    public static boolean isWrited = false;
    public static boolean bForcedStop = false;
    public static int iAudioTrackMode = 0;
    static boolean bTTSActive = false;

    public static void setTTSActive(boolean value) {

        bTTSActive = value;
    }

    public static boolean getTTSActive() {

        return bTTSActive;
    }

}
