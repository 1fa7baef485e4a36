/*
 * Gives play, pause, resume and stop control over one VTPlayThread. Each control sets
 * VTPlayback.requestAction, which the thread polls, acts directly on the shared PlaysoundAudio
 * track, and posts a numbered message to the Handler it was given. VTPlayThreadStop is the common
 * teardown that the thread calls when playback ends.
 */
package kr.co.evvitia.playsound;

import android.os.Handler;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTPlayback;

public class VTPlay {
    /**
     * Static so that the static VTPlayThreadStop can post without an instance. The handler comes
     * from the most recently constructed VTPlay, so one must exist before any thread finishes.
     */
    private static Handler mHandler;
    VTPlayThread vtPlayThread;

    public VTPlay(Handler handler) {
        mHandler = handler;
    }

    public static void VTPlayThreadStop() {
        if (PlaysoundAudio.audioTrack != null) {
            PlaysoundAudio.audioTrack.stop();
            PlaysoundAudio.audioTrack.flush();
        }
        // Passes flag 2, the same value the thread leaves in VTPlayback.flag once its fetch loop
        // ends.
        VTRequest.textToBuffer(VTPlayback.speakerID, VTPlayback.text, 2);
        PlaysoundAudio.iTotalWrittenSize = 0;
        PlaysoundAudio.pauseTTB = false;
        PlaysoundAudio.pauseWrite = false;
        PlaysoundAudio.isPaused = false;
        PlaysoundAudio.isWrited = false;
        mHandler.obtainMessage(3).sendToTarget();
    }

    public void vtPlayTTS() {
        PlaysoundAudio.bForcedStop = false;
        // Play is ignored while already playing, which keeps a second thread from starting. Flag 0
        // is the value the thread's first textToBuffer call will pass.
        if (VTPlayback.requestAction != VTPlayback.REQUEST_PLAY) {
            VTPlayback.flag = 0;
            VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;
            mHandler.obtainMessage(1).sendToTarget();
            try {
                vtPlayThread = new VTPlayThread();
                vtPlayThread.start();
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    public void vtPauseTTS() {
        if (VTPlayback.requestAction != VTPlayback.REQUEST_PAUSE && VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
            mHandler.obtainMessage(2).sendToTarget();
            VTPlayback.requestAction = VTPlayback.REQUEST_PAUSE;
            // The head position is in frames and is kept on the running thread so that vtResumeTTS
            // can restore it.
            vtPlayThread.pauseHeadPosition = PlaysoundAudio.audioTrack.getPlaybackHeadPosition();
            PlaysoundAudio.audioTrack.pause();
        }
    }

    public void vtResumeTTS() {
        if (VTPlayback.requestAction != VTPlayback.REQUEST_PLAY && VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
            mHandler.obtainMessage(4).sendToTarget();
            VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;
            try {
                PlaysoundAudio.audioTrack.setPlaybackHeadPosition(vtPlayThread.pauseHeadPosition);
                PlaysoundAudio.audioTrack.play();
                vtPlayThread.pauseHeadPosition = 0;
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    public void vtStopTTS() {
        if (VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
            // Pausing before the state change halts output at once. REQUEST_STOP then ends every
            // polling loop in the thread, and bForcedStop makes the thread flush instead of
            // waiting for queued audio to drain.
            if (PlaysoundAudio.audioTrack != null) PlaysoundAudio.audioTrack.pause();
            VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
            PlaysoundAudio.bForcedStop = true;
            if (PlaysoundAudio.audioTrack != null) {
                PlaysoundAudio.audioTrack.stop();
                PlaysoundAudio.audioTrack.flush();
            }
        }
    }
}
