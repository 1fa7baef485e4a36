/*
 * Runs one speech playback on its own thread: it fetches 16-bit mono 16 kHz PCM from
 * VTRequest.textToBuffer, plays it through the shared PlaysoundAudio track, and polls
 * VTPlayback.requestAction to honour pause and stop requests set by VTPlay from another thread. A
 * first buffer under 60000 bytes is played once on a static track. A larger one switches to a
 * streaming track, where further buffers are fetched and written one at a time until a shorter or
 * empty buffer arrives or stop is requested. Progress is measured by comparing iTotalWrittenSize
 * in bytes with the playback head in frames times two. Both the normal path and the exception path
 * end by releasing the track, setting REQUEST_STOP and calling VTPlay.VTPlayThreadStop.
 */
package kr.co.evvitia.playsound;

import android.media.AudioTrack;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTPlayback;

public class VTPlayThread extends Thread {
    int iLoopCount = 1;
    /**
     * Holds the current buffer across streaming passes, so a buffer left unwritten by a pause can
     * still be written after resume.
     */
    public byte[] pcmBytes = null;
    /**
     * Frame position written by VTPlay.vtPauseTTS and restored, then zeroed, by vtResumeTTS.
     */
    public int pauseHeadPosition = 0;

    @Override
    public void run() {
        String msg = "";
        try {
            boolean bFirst;
            // set when a pause came before the current buffer was written, so it is reused
            boolean pendingWrite;
            PlaysoundAudio.bForcedStop = false;
            // The first fetch passes whatever flag the caller left in VTPlayback.flag; vtPlayTTS
            // sets it to 0.
            this.pcmBytes = VTRequest.textToBuffer(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);
            int iPcmSize = this.pcmBytes == null ? 0 : this.pcmBytes.length;
            if (iPcmSize > 0) {
                PlaysoundAudio.setTTSActive(true);
            }
            // Example: 40000 bytes selects static mode and is 20000 frames, which is 1.25 s at
            // 16000 Hz.
            if (iPcmSize < 60000) {
                PlaysoundAudio.iAudioTrackMode = 0;
                if (PlaysoundAudio.audioTrack == null) {
                    // Arguments are STREAM_MUSIC, 16000 Hz, mono, 16-bit PCM, a buffer of exactly
                    // iPcmSize bytes, and MODE_STATIC, so the whole clip has to fit in that
                    // buffer.
                    PlaysoundAudio.audioTrack = new AudioTrack(3, 16000, 2, 2, iPcmSize, 0);
                } else {
                    PlaysoundAudio.audioTrack.stop();
                    PlaysoundAudio.audioTrack.flush();
                }
                int n2 = PlaysoundAudio.audioTrack.write(this.pcmBytes, 0, iPcmSize);
                PlaysoundAudio.isWrited = true;
                // The total accumulates here and is reset to 0 by VTPlayThreadStop at the end of
                // each run.
                PlaysoundAudio.iTotalWrittenSize += iPcmSize;
                PlaysoundAudio.audioTrack.play();
                msg = "AudioTrack' state : [" + PlaysoundAudio.audioTrack.getState() + "]";
                msg = "AudioTrack' state : [" + PlaysoundAudio.audioTrack.getState() + "]";
                msg = "audioTrack's play size : [" + n2 + "]";
                // Waits until the head, doubled into bytes, reaches the total; for 40000 bytes
                // that is head position 20000.
                while (VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
                    // head position counts frames; 16-bit mono is two bytes per frame
                    if (PlaysoundAudio.iTotalWrittenSize <= PlaysoundAudio.audioTrack.getPlaybackHeadPosition() << 1) {
                        break;
                    }
                    currentThread();
                    Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                    msg = "current" + PlaysoundAudio.audioTrack.getPlaybackHeadPosition() + " / iTotalWrittenSize: " + PlaysoundAudio.iTotalWrittenSize;
                    // A pause holds the thread inside this wait; pauseTTB is raised while paused
                    // and cleared once play resumes.
                    while (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
                        if (!PlaysoundAudio.pauseTTB) {
                            PlaysoundAudio.pauseTTB = true;
                        }
                        currentThread();
                        Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                    }
                    if (PlaysoundAudio.pauseTTB) {
                        PlaysoundAudio.pauseTTB = false;
                    }
                }
            } else {
                String str;
                PlaysoundAudio.iAudioTrackMode = 1;
                // The minimum buffer size for this format is raised to at least 30000 and
                // published to VTGlobalConfig; iMinBufferSize only feeds log text.
                int minbuffsize = AudioTrack.getMinBufferSize(16000, 2, 2);
                int bufferSize = minbuffsize < 30000 ? 30000 : minbuffsize;
                VTGlobalConfig.audioTrackMinBufferSize = bufferSize;
                int strLen = VTPlayback.text == null ? 0 : VTPlayback.text.length();
                int iMinBufferSize = strLen < 30 ? minbuffsize : bufferSize;
                if (PlaysoundAudio.audioTrack == null) {
                    // Mode 1 is MODE_STREAM, with a buffer sized to this first chunk so the write
                    // before play fits.
                    PlaysoundAudio.audioTrack = new AudioTrack(3, 16000, 2, 2, iPcmSize, 1);
                } else {
                    PlaysoundAudio.audioTrack.stop();
                    PlaysoundAudio.audioTrack.flush();
                }
                str = "AudioTrack's MinBufferSize : [" + minbuffsize + "]";
                str = "AudioTrack's BufferSize : [" + iMinBufferSize + "]";
                int ret = PlaysoundAudio.audioTrack.write(this.pcmBytes, 0, iPcmSize);
                PlaysoundAudio.isWrited = true;
                PlaysoundAudio.iTotalWrittenSize += iPcmSize;
                str = "audioTrack's play size : [" + ret + "]";
                PlaysoundAudio.audioTrack.play();
                ++this.iLoopCount;
            }
            // bFirst forces the first streaming pass to fetch fresh data, since pcmBytes still
            // holds the buffer already written above.
            bFirst = true;
            pendingWrite = false;
            // streaming mode: keep fetching and writing buffers until the text is done
            while (true) {
                PlaysoundAudio.pauseTTB = false;
                PlaysoundAudio.pauseWrite = false;
                // Every fetch after the first passes flag 1.
                VTPlayback.flag = 1;
                // Static mode arrives here only after its clip has finished or stop was requested,
                // so it goes straight to the teardown.
                if (PlaysoundAudio.iAudioTrackMode == 0 || VTPlayback.requestAction == VTPlayback.REQUEST_STOP) {
                    break;
                }
                while (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
                    currentThread();
                    Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                    // The first pass through a pause records whether the current buffer was
                    // written; if not, pendingWrite keeps it for the next pass.
                    if (!PlaysoundAudio.isPaused) {
                        if (PlaysoundAudio.isWrited) {
                            pendingWrite = false;
                        } else {
                            pendingWrite = true;
                        }
                        PlaysoundAudio.pauseTTB = true;
                        PlaysoundAudio.pauseWrite = false;
                        PlaysoundAudio.isPaused = true;
                    }
                }
                if (PlaysoundAudio.isPaused) {
                    PlaysoundAudio.isPaused = false;
                }
                // Reuses pcmBytes when the previous pass skipped its write because a pause arrived
                // before the write step; otherwise it fetches the next chunk.
                if (!bFirst && pendingWrite) {
                    pendingWrite = false;
                } else {
                    this.pcmBytes = VTRequest.textToBuffer(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);
                }
                iPcmSize = this.pcmBytes == null ? 0 : this.pcmBytes.length;
                PlaysoundAudio.isWrited = false;
                // An empty chunk or one over 60000 bytes ends streaming, while a chunk of exactly
                // 60000 means more may follow.
                if (iPcmSize <= 0 || iPcmSize > 60000) {
                    PlaysoundAudio.bForcedStop = false;
                    break;
                }
                while (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
                    currentThread();
                    Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                    if (!PlaysoundAudio.isPaused) {
                        PlaysoundAudio.pauseWrite = true;
                        PlaysoundAudio.pauseTTB = false;
                        PlaysoundAudio.isPaused = true;
                        pendingWrite = false;
                    }
                }
                if (PlaysoundAudio.isPaused) {
                    PlaysoundAudio.isPaused = false;
                }
                // Throttle: waits until under 3000 unplayed bytes remain. Example: with a total of
                // 64000 it waits while the head is below 30500 frames (61000 bytes).
                while (VTPlayback.requestAction == VTPlayback.REQUEST_PLAY && (PlaysoundAudio.iTotalWrittenSize - 3000) > (PlaysoundAudio.audioTrack.getPlaybackHeadPosition() << 1)) {
                    currentThread();
                    Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                }
                if (VTPlayback.requestAction == VTPlayback.REQUEST_PLAY) {
                    int pcmLength = this.pcmBytes == null ? 0 : this.pcmBytes.length;
                    PlaysoundAudio.audioTrack.write(this.pcmBytes, 0, pcmLength);
                    PlaysoundAudio.isWrited = true;
                    // After writing, the thread waits until everything written before this chunk
                    // has played, and only then adds the chunk to the total. Example: a total of
                    // 60000 plus a new 60000 chunk waits for head 30000, then the total becomes
                    // 120000.
                    while (VTPlayback.requestAction == VTPlayback.REQUEST_PLAY && PlaysoundAudio.iTotalWrittenSize > (PlaysoundAudio.audioTrack.getPlaybackHeadPosition() << 1)) {
                        currentThread();
                        Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                    }
                    PlaysoundAudio.iTotalWrittenSize += pcmLength;
                }
                // A written chunk shorter than 60000 bytes is treated as the last one.
                if (PlaysoundAudio.isWrited && iPcmSize < 60000) {
                    msg = "VTPlayThread.run() - iPcmSize < 60000, iPcmSize = " + iPcmSize;
                    PlaysoundAudio.bForcedStop = false;
                    break;
                }
                ++this.iLoopCount;
                bFirst = false;
            }
            VTPlayback.flag = 2;
            // Within this document bForcedStop is set true only by VTPlay.vtStopTTS and is cleared
            // on the normal breaks, so a user stop discards queued audio instead of draining it.
            if (PlaysoundAudio.bForcedStop) {
                PlaysoundAudio.audioTrack.flush();
                PlaysoundAudio.audioTrack.stop();
            } else {
                // wait for the written data to finish playing
                PlaysoundAudio.isWrited = true;
                // Drains the remaining written audio unless stop is requested, holding in place
                // during pauses.
                while (VTPlayback.requestAction != VTPlayback.REQUEST_STOP && PlaysoundAudio.iTotalWrittenSize > (PlaysoundAudio.audioTrack.getPlaybackHeadPosition() << 1)) {
                    currentThread();
                    Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                    while (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
                        if (!PlaysoundAudio.pauseTTB) {
                            PlaysoundAudio.isWrited = true;
                            PlaysoundAudio.pauseTTB = true;
                        }
                        currentThread();
                        Thread.sleep(PlaysoundConfig.getCpuSleepFactor());
                    }
                    if (PlaysoundAudio.pauseTTB) {
                        PlaysoundAudio.isWrited = false;
                        PlaysoundAudio.pauseTTB = false;
                    }
                }
            }
            // Cleanup always ends in the stopped state and the track is released and its reference
            // dropped before that, so the next play creates a new track.
            PlaysoundAudio.audioTrack.release();
            PlaysoundAudio.audioTrack = null;
            VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
            VTPlay.VTPlayThreadStop();
            PlaysoundAudio.setTTSActive(false);
        } catch (Exception e) {
            msg = "in VtPlayThread run mothod" + e.toString();
            if (PlaysoundAudio.audioTrack != null) {
                PlaysoundAudio.audioTrack.release();
                PlaysoundAudio.audioTrack = null;
            }
            VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
            VTPlay.VTPlayThreadStop();
            PlaysoundAudio.setTTSActive(false);
        }
    }
}
