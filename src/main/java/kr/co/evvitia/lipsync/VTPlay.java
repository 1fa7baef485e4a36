/*
 * Drives play, pause, resume and stop of TTS audio through the shared VTPlayback.requestAction and
 * the shared AudioTrack. Play starts a VTPlayThread that fetches and writes PCM. Pause saves that
 * thread's head position, and resume restores it. Stop halts the track, and VTPlayThreadStop,
 * called by VTPlayThread when it finishes, ends TextToBuffer and resets the LipsyncAudio flags.
 * Each action posts a handler message: 1 play, 2 pause, 4 resume, 3 finished.
 */
package kr.co.evvitia.lipsync;

import android.os.Handler;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTPlayback;

/**
 * <pre>
 * LipsyncAudio 재생에 사용된다.
 * </pre>
 */
public class VTPlay {
    /**
     * Static so that the static VTPlayThreadStop can reach it; each new VTPlay replaces it.
     */
    private static Handler mHandler = null;
    VTPlayThread vtPlayThread;

    public VTPlay( Handler _mHandler ) {

        mHandler = _mHandler;
    }

    public static void VTPlayThreadStop(){

        LipsyncConfig.resetPhoneInfoTable();

        if (LipsyncAudio.audioTrack != null) {
            LipsyncAudio.audioTrack.stop();
            LipsyncAudio.audioTrack.flush();
        }

        // flag 2: TextToBuffer 종료
        VTRequest.textToBufferLipsync(VTPlayback.speakerID, VTPlayback.text, 2);

        LipsyncAudio.iTotalWrittenSize = 0;
        LipsyncAudio.pauseTTB = false;
        LipsyncAudio.pauseWrite = false;
        LipsyncAudio.isPaused = false;
        LipsyncAudio.isWrited = false;
        mHandler.obtainMessage( 3 ).sendToTarget();
    }

    public void vtPlayTTS() {
        LipsyncAudio.bForcedStop = false;

        // Ignored while already playing. Flag 0 is what VTPlayThread passes on its first
        // TextToBuffer call, before it switches to 1.
        if (VTPlayback.requestAction != VTPlayback.REQUEST_PLAY) {
            VTPlayback.flag = 0;
            VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;
            mHandler.obtainMessage( 1 ).sendToTarget();

            try {
                vtPlayThread = new VTPlayThread() ;
                vtPlayThread.start();	// VTPlayThread thread 시작
            } catch (Exception e) {
                String errorTrace = e.toString();
            }
        }
    }

    public void vtPauseTTS() {
        if (VTPlayback.requestAction != VTPlayback.REQUEST_PAUSE &&
                VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {

            mHandler.obtainMessage( 2 ).sendToTarget();
            VTPlayback.requestAction = VTPlayback.REQUEST_PAUSE;

            // Saved before pausing so vtResumeTTS can restore the head exactly.
            vtPlayThread.pauseHeadPosition = LipsyncAudio.audioTrack.getPlaybackHeadPosition();
            LipsyncAudio.audioTrack.pause();
        }
    }

    public void vtResumeTTS() {
        // Only acts from a paused state, not after a stop and not while already playing.
        if (VTPlayback.requestAction != VTPlayback.REQUEST_PLAY
                && VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
            mHandler.obtainMessage(4).sendToTarget();
            VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;

            try {
                LipsyncAudio.audioTrack.setPlaybackHeadPosition(vtPlayThread.pauseHeadPosition);
                LipsyncAudio.audioTrack.play();
                // Cleared after use so a stale position is not restored later.
                vtPlayThread.pauseHeadPosition = 0;
            } catch(Exception e) {
                e.toString();
            }

        }
    }

    public void vtStopTTS() {
        if (VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
            // The state becomes STOP before the track is stopped, so polling loops exit.
            // bForcedStop makes VTPlayThread flush instead of draining.
            if (LipsyncAudio.audioTrack != null) LipsyncAudio.audioTrack.pause();

            VTPlayback.requestAction = VTPlayback.REQUEST_STOP;

            LipsyncAudio.bForcedStop = true;
            if (LipsyncAudio.audioTrack != null) {
                LipsyncAudio.audioTrack.stop();
                LipsyncAudio.audioTrack.flush();
            }
        }
    }
}
