package kr.co.evvitia.lipsync;

import android.media.AudioTrack;

/**
 * <pre>
 * LipsyncAudio 정보를 셋팅한다.
 * </pre>
 */
public class LipsyncAudio {
    /**
     * Shared by VTPlayThread, VTPlay and LipsyncThread; VTPlayThread sets it to null at the end of
     * each run, so a new track is built on every play.
     */
    public static AudioTrack audioTrack = null;
    /**
     * Compared against the playback head position shifted left by one, which assumes 2 bytes per
     * frame.
     */
    public static int iTotalWrittenSize = 0;		// AudioTrack에 쓴 byte 데이터 총 사이즈
    public static boolean pauseTTB = false;			// TextToBuffer 함수 실행상태 체크용
    public static boolean pauseWrite = false;		// 장문 낭독 중 Write 함수 실행상태 체크용
    public static boolean isPaused = false;			// PAUSE 상태 체크용.
    public static boolean isWrited = false;			// WRITE 사용 유무 체크용
    public static boolean bForcedStop = false;

    //Lipsync
    static final int AUDIOTRACK_BUFFER_FACTOR = 1;
    static boolean bTTSActive = false;

    //audioTrackMode
    public static int iAudioTrackMode = 0;  //0일 경우 Static, 1일 경우 Streamming

    public static void setTTSActive( boolean active ){
        bTTSActive = active;
    }
    public static boolean getTTSActive(){
        return bTTSActive;
    }
}
