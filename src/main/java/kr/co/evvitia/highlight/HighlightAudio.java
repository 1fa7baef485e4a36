/*
 * Static state shared by the playback thread, the controller and the highlight thread: the one
 * AudioTrack, the PCM byte count written to it, pause and stop markers, and whether speech audio
 * is active.
 */
package kr.co.evvitia.highlight;

import android.media.AudioTrack;

public class HighlightAudio 
{
    static final int AUDIOTRACK_BUFFER_FACTOR = 1;
    public static AudioTrack audioTrack = null;
    /**
     * Counted in bytes and compared against the playback head shifted left by one, because each
     * 16-bit mono frame is two bytes.
     */
    public static int iTotalWrittenSize = 0;
    
    public static boolean pauseTTB = false;
    public static boolean pauseWrite = false; 
    
    
    public static boolean isPaused = false;
    public static boolean isWrited = false;
    
    /**
     * Set by VTPlay.vtStopTTS so that the other classes can tell a user stop apart from playback
     * reaching its end.
     */
    public static boolean bForcedStop = false;
    
    public static int iAudioTrackMode = 0;
    static boolean bTTSActive = false;
    
    public static void setTTSActive(boolean bActive)
    {
    	bTTSActive = bActive;
    }
    public static boolean getTTSActive()
    {
    	return bTTSActive;
    }
}
