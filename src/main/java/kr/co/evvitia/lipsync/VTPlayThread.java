/*
 * Fetches speech in chunks through VTRequest.textToBufferLipsync and plays them on the shared
 * 16000 Hz AudioTrack. A first chunk under 60000 bytes is played by a static track, polled until
 * it has played. Otherwise a streaming track is used, and a loop fetches further chunks with flag
 * 1 and writes each once about 3000 bytes remain queued. The loop stops on an empty or oversize
 * chunk, or after writing one shorter than 60000. Every loop polls VTPlayback.requestAction,
 * holding on PAUSE and leaving on STOP. At the end it sets flag 2, drains or flushes, and calls
 * VTPlay.VTPlayThreadStop.
 */
package kr.co.evvitia.lipsync;

import android.media.AudioTrack;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTPlayback;

/**
 * <pre>
 * TTS 실행을 위한 Thread
 * </pre>
 */
public class VTPlayThread extends Thread {
    int iLoopCount = 1;
    public byte[] pcmBytes = null;
    /**
     * Set by VTPlay.vtPauseTTS and restored and cleared by vtResumeTTS.
     */
    public int pauseHeadPosition = 0;

    public VTPlayThread() { }

    @Override
    public void run() {
        String sState = "";
        boolean bFirstTurn = true, bNeedLoadPcm = false;
        // Empties the table before the first chunk so LipsyncThread cannot read entries from a
        // prior utterance.
        LipsyncConfig.resetPhoneInfoTable();
        try {
            LipsyncAudio.bForcedStop = false;

            // Uses the flag set by vtPlayTTS, which is 0 on a new play.
            pcmBytes = VTRequest.textToBufferLipsync( VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag );
            int iPcmSize = (pcmBytes != null) ? pcmBytes.length : 0;

            // Lipsync Message
            if (LipsyncConfig.LipsyncOn) {
                while (LipsyncConfig.lipsyncMessage == null) {
                    Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());
                }
                // Fills the phone table from this chunk's lipsync message for LipsyncThread to
                // read.
                LipsyncConfig.UpdatePhoneInfo(LipsyncConfig.lipsyncMessage.trim());
            }
            // Only a non-empty chunk releases LipsyncThread's wait.
            if (iPcmSize > 0) LipsyncAudio.setTTSActive(true);

            // head position은 frame 단위 (16bit mono: byte 수 = frame 수 << 1)
            if (iPcmSize < 60000) {
                LipsyncAudio.iAudioTrackMode = 0;

                if (LipsyncAudio.audioTrack == null) {
                    // The buffer is exactly the chunk size, so the whole chunk fits in one static
                    // write.
                    LipsyncAudio.audioTrack = new AudioTrack( 3,
                            16000,
                            2,
                            2,
                            iPcmSize, AudioTrack.MODE_STATIC );
                }
                else {
                    // A track left from an earlier run is reused after stop and flush rather than
                    // rebuilt.
                    LipsyncAudio.audioTrack.stop();
                    LipsyncAudio.audioTrack.flush();
                }

                int iWritedSize = LipsyncAudio.audioTrack.write(pcmBytes, 0, iPcmSize);
                LipsyncAudio.isWrited = true;
                // Running byte total that the wait loops compare with the head position shifted
                // left by 1.
                LipsyncAudio.iTotalWrittenSize += iPcmSize;

                LipsyncAudio.audioTrack.play();
                sState += ( "AudioTrack' state : ["+LipsyncAudio.audioTrack.getState()+"]" );
                sState += ( "AudioTrack' state : ["+LipsyncAudio.audioTrack.getState()+"]" );
                sState += ( "audioTrack's play size : ["+iWritedSize+"]" );

                while ( VTPlayback.requestAction != VTPlayback.REQUEST_STOP ) {
                    // Example: 20000 bytes written is done when the head reaches 10000 frames.
                    if (LipsyncAudio.iTotalWrittenSize <= (LipsyncAudio.audioTrack.getPlaybackHeadPosition()<<1)) break;
                    Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());

                    sState = "current"+LipsyncAudio.audioTrack.getPlaybackHeadPosition()+" / iTotalWrittenSize: "+LipsyncAudio.iTotalWrittenSize;

                    // pauseTTB is raised while paused and cleared on the next round once play
                    // resumes.
                    while ( VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE ) {
                        if (!LipsyncAudio.pauseTTB) {
                            LipsyncAudio.pauseTTB = true;    //재생 멈추고 있을 때 false -> true로 바꿔줌.
                        }
                        Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());	// wait during pause
                    }

                    if (LipsyncAudio.pauseTTB) {
                        LipsyncAudio.pauseTTB = false;
                    }
                }

            } else {
                LipsyncAudio.iAudioTrackMode = 1;

                //audioTrack's MinimumBufferSize
                int iMinBufferSize = AudioTrack.getMinBufferSize(
                        16000,
                        2,
                        2
                );
                // Raises the size to at least 30000; for example, a minimum of 3840 becomes 30000.
                int iMinBufferSizeNew = ( iMinBufferSize >= 30000 ) ? iMinBufferSize : 30000;

                VTGlobalConfig.audioTrackMinBufferSize = iMinBufferSizeNew;

                int iBufferSize = iMinBufferSizeNew;
                // Null text or text under 30 characters keeps the raw minimum.
                if ( VTPlayback.text == null || VTPlayback.text.length() < 30 ) iBufferSize = iMinBufferSize;
                if (LipsyncAudio.audioTrack == null) {
                    // The streaming track's buffer is also sized to the first chunk.
                    LipsyncAudio.audioTrack = new AudioTrack( 3,
                            16000,
                            2,
                            2,
                            iPcmSize,
                            AudioTrack.MODE_STREAM   );
                }
                else {
                    LipsyncAudio.audioTrack.stop();
                    LipsyncAudio.audioTrack.flush();
                }
                sState += "AudioTrack's MinBufferSize : ["+iMinBufferSize+"]";
                sState += "AudioTrack's BufferSize : ["+iBufferSize+"]";

                int iWritedSize = LipsyncAudio.audioTrack.write(pcmBytes, 0, iPcmSize);
                LipsyncAudio.isWrited = true;
                LipsyncAudio.iTotalWrittenSize += iPcmSize;

                sState += ( "audioTrack's play size : ["+iWritedSize+"]" );

                LipsyncAudio.audioTrack.play();
                iLoopCount++;
            }

            // Static mode leaves at once, so only streaming mode fetches further chunks.
            while (true) {
                LipsyncAudio.pauseTTB = false;
                LipsyncAudio.pauseWrite = false;
                VTPlayback.flag = 1;    // TextToBuffer 계속
                if (LipsyncAudio.iAudioTrackMode == 0 || VTPlayback.requestAction == VTPlayback.REQUEST_STOP) break;

                // A pause here marks bNeedLoadPcm when the previous chunk was not written, so that
                // chunk can be reused.
                while( VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE ) {
                    Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());
                    if (!LipsyncAudio.isPaused) {
                        bNeedLoadPcm = (LipsyncAudio.isWrited) ? false : true;
                        LipsyncAudio.pauseTTB = true;
                        LipsyncAudio.pauseWrite = false;

                        LipsyncAudio.isPaused = true;
                    }
                }

                if (LipsyncAudio.isPaused) LipsyncAudio.isPaused = false;

                // Reuses the held pcmBytes without a new fetch only after the first round and when
                // a pause left a chunk unwritten; otherwise it fetches the next chunk with flag 1.
                if (!bFirstTurn && bNeedLoadPcm) {
                    bNeedLoadPcm = false;
                }
                else {
                    pcmBytes = VTRequest.textToBufferLipsync( VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag );
                }

                iPcmSize = (pcmBytes != null) ? pcmBytes.length : 0;

                // Cleared here and set again only once this chunk is actually written.
                LipsyncAudio.isWrited = false;
                if (LipsyncConfig.LipsyncOn) {
                    LipsyncConfig.UpdatePhoneInfo(LipsyncConfig.lipsyncMessage.trim());
                }

                // An empty chunk ends the text; a chunk over 60000 bytes also ends the loop.
                if (iPcmSize <= 0 || iPcmSize > 60000) {
                    LipsyncAudio.bForcedStop = false;
                    break;
                }

                // A pause after fetching sets pauseWrite to show that a write is pending, and
                // drops the reuse mark.
                while (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
                    Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());

                    if (!LipsyncAudio.isPaused) {
                        LipsyncAudio.pauseWrite = true;
                        LipsyncAudio.pauseTTB = false;

                        LipsyncAudio.isPaused = true;
                        bNeedLoadPcm = false;
                    }
                }
                if (LipsyncAudio.isPaused) LipsyncAudio.isPaused = false;

                // Waits until at most 3000 written bytes remain unplayed; for example, with 60000
                // written it waits for head 28500 frames (57000 bytes).
                while (VTPlayback.requestAction == VTPlayback.REQUEST_PLAY
                        && LipsyncAudio.iTotalWrittenSize-3000 > (LipsyncAudio.audioTrack.getPlaybackHeadPosition()<<1)) {
                    Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());
                }

                if (VTPlayback.requestAction == VTPlayback.REQUEST_PLAY) {
                    int iWriteSize = (pcmBytes != null) ? pcmBytes.length : 0;
                    LipsyncAudio.audioTrack.write(pcmBytes, 0, iWriteSize);
                    LipsyncAudio.isWrited = true;
                    // The total is raised only after this wait, so the wait returns once
                    // everything written before this chunk has played.
                    while (VTPlayback.requestAction == VTPlayback.REQUEST_PLAY
                            && LipsyncAudio.iTotalWrittenSize > (LipsyncAudio.audioTrack.getPlaybackHeadPosition()<<1)) {
                        Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());
                    }

                    LipsyncAudio.iTotalWrittenSize += iWriteSize;
                }
                // Only a written chunk of exactly 60000 bytes keeps streaming; a shorter one is
                // the last chunk.
                if (LipsyncAudio.isWrited && iPcmSize < 60000) {
                    sState += "VTPlayThread.run() - iPcmSize < 60000, iPcmSize = "+iPcmSize;
                    LipsyncAudio.bForcedStop = false;
                    break;
                }
                iLoopCount++;
                bFirstTurn = false;
            }
            VTPlayback.flag = 2;    // TextToBuffer 종료

            // A stop from vtStopTTS discards queued audio; a normal end drains it below.
            if (LipsyncAudio.bForcedStop) {
                LipsyncAudio.audioTrack.flush();
                LipsyncAudio.audioTrack.stop();
            }
            else {

                LipsyncAudio.isWrited = true;
                // Drains until every written byte has played, with the same pause handling as the
                // static loop.
                while (VTPlayback.requestAction != VTPlayback.REQUEST_STOP
                        && LipsyncAudio.iTotalWrittenSize > (LipsyncAudio.audioTrack.getPlaybackHeadPosition()<<1)) {
                    Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());
                    while ( VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE ) {
                        if (!LipsyncAudio.pauseTTB) {
                            LipsyncAudio.isWrited = true;
                            LipsyncAudio.pauseTTB = true;
                        }
                        Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());	// wait during pause
                    }

                    if (LipsyncAudio.pauseTTB) {
                        LipsyncAudio.isWrited = false;
                        LipsyncAudio.pauseTTB = false;
                    }
                }
            }

            // Marks STOP so every poller exits, then lets VTPlay clear the table and flags before
            // the track is dropped.
            VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
            VTPlay.VTPlayThreadStop();

            LipsyncAudio.setTTSActive(false);
            // Dropped so the next play builds a new track.
            LipsyncAudio.audioTrack = null;
        } catch (Exception e) {
            // An exception here skips the stop and cleanup steps above.
            String errorMessage = "in VtPlayThread run mothod"+e.toString();
        }
    }
}
