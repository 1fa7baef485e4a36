/*
 * Walks the phone table in step with audio playback. For each phone it posts one handler message
 * carrying the phone's id and size, then polls the shared AudioTrack until the playback head
 * passes the running total of sizes. Each outer round reads entry i and advances i once all of
 * that entry's phones are sent. Pause and resume flip isPlay. btnStop or a REQUEST_STOP ends the
 * loop, after which the running flag is cleared and the table is reset.
 */
package kr.co.evvitia.lipsync;

import android.os.Handler;

import kr.co.evvitia.common.VTPlayback;

/**
 * To support messages for lipsync.
 */
public class LipsyncThread extends Thread {
    //Lipsync
    int i=0;
    int validIndex =0;
    /**
     * Checked once per outer round; while false, no new entry is started.
     */
    boolean isPlay = true;
    /**
     * Cleared by btnStop to end the outer loop.
     */
    boolean whileFlag = true;
    private Handler mHandler;

    //Lipsync Thread
    public LipsyncThread(Object objHandler) {
        mHandler = (Handler)objHandler ;
        validIndex = 0;
        isPlay = true;
        // Publishes index 0 as the current entry before any entry is read.
        LipsyncConfig.curLipsyncPhoneIdx = 0;
        i=0;
        whileFlag = true;
    }
    @Override
    public void run() {
        PhoneInfo mPhoneInfo = null;
        long[] pSize_long;
        int[] pId;
        int iCount;

        String print;
        // Sums phone sizes across all entries, so it is compared with the absolute head position
        // and not an offset within one entry.
        long iPlaySum=0;
        while ( whileFlag && VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
            if (isPlay) {
                try
                {
                    // Waits until VTPlayThread marks TTS active, which it does only after fetching
                    // a non-empty PCM chunk.
                    while (!LipsyncAudio.getTTSActive()) {
                        Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());
                    }

                    if (!LipsyncConfig.getLipsyncThreadRun()) LipsyncConfig.setLipsyncThreadRun(true);

                    if (LipsyncConfig.getNoFilledPhoneInfo() > 0) {
                        // MaxPhoneInfo가 채워질 때까지 대기
                        while (LipsyncConfig.MaxPhoneInfo == 0) {
                            if (i >= 0 && i < LipsyncConfig.MaxPhoneInfo) continue;
                            i = 0;
                        }
                        if (VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
                            mPhoneInfo = LipsyncConfig.getPhoneInfo(i);
                    }

                    // Ends the walk once i passes the last filled entry; with 3 filled entries, i
                    // = 3 breaks.
                    if (i > LipsyncConfig.getNoFilledPhoneInfo() - 1 || !whileFlag) {
                        break;
                    }

                } catch (Exception e) {
                    print = "error : " + e.toString();
                }

                // Exposes the entry being played to other readers of LipsyncConfig.
                LipsyncConfig.curLipsyncPhoneIdx = i;

                pSize_long = mPhoneInfo.getPhoneSize();
                pId = mPhoneInfo.getPhoneId();
                iCount = mPhoneInfo.getNumOfPhone();
                // Example: with sizes 400 and 300, the first phone is sent and the thread waits
                // for head 400; then the second is sent and it waits for head 700.
                for (int z=0; z < iCount; z++) {
                    long sec = pSize_long[z];
                    iPlaySum+= sec;

                    LipsyncConfig.totalPhoneInfoLength = (int)iPlaySum;

                    // Message what is 6, arg1 is the phone id, arg2 is its size, and obj is the
                    // handler itself.
                    mHandler.obtainMessage( 6,
                            pId[z], (int)pSize_long[z], mHandler ).sendToTarget();
                    // 재생 위치가 현재 phone의 끝에 도달할 때까지 대기
                    while (true) {
                        try {
                            Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());
                            long iPlayHeadStartPos = (long)(LipsyncAudio.iAudioTrackMode == 0 ?
                                    LipsyncAudio.audioTrack.getPlaybackHeadPosition() :
                                    LipsyncAudio.audioTrack.getPlaybackHeadPosition());
                            // Leaves the wait once the head reaches the sum or a stop is
                            // requested; an exception, such as one thrown by the track, also ends
                            // the wait.
                            if (!(iPlayHeadStartPos < iPlaySum &&
                                    VTPlayback.requestAction != VTPlayback.REQUEST_STOP)) break;

                        } catch (Exception ep) {
                            print = ep.toString();
                            break;
                        }
                    }
                }
                i++;
            }

        }
        print = "SUM  -->  0";

        // Clears the flags so that later pause or resume calls have no effect, then frees the
        // table for the next utterance.
        whileFlag = false;
        isPlay = false;
        LipsyncConfig.setLipsyncThreadRun(false);
        LipsyncConfig.resetPhoneInfoTable();
    }

    /**
     * The for loop over the current entry's phones does not check isPlay, so they keep being sent.
     */
    public void threadPause() {
        isPlay = false;
    }

    public void threadResume() {
        isPlay = true;
    }

    /**
     * Also does not break the current phone wait; the wait ends on head position or REQUEST_STOP.
     */
    public void btnStop() {
        isPlay = false;
        whileFlag = false;
    }

    /**
     * Same reset as the constructor, except that curLipsyncPhoneIdx is left as it is.
     */
    public void threadInit() {
        i=0;
        isPlay = true;
        whileFlag = true;
    }
}
