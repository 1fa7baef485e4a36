/*
 * Turns numeric playback events into control of a LipsyncThread. Code 1 waits until
 * LipsyncConfig.lipsyncMessage is set, then builds and starts a new thread bound to the given
 * handler. Codes 2 and 4 pause and resume that thread, and code 3 stops it only on a forced stop.
 * The bInPlaying flag keeps pause and resume from acting twice in a row.
 */
package kr.co.evvitia.lipsync;

import kr.co.evvitia.common.CallbackInterface;

public class LipsyncCallback implements CallbackInterface {
    /**
     * True while the current lipsync thread is playing; pause acts only when it is set, resume
     * only when it is clear.
     */
    boolean bInPlaying = false;
    LipsyncThread lThread;

    /**
     * <pre>
     * callback 이벤트를 처리한다.
     * </pre>
     */
    @Override
    public void invokeEvent(int code, int iPcmSize, Object objHandler)
    {
        switch(code) {
            case 1: // play
                try
                {
                    // Lipsync Message
                    if (LipsyncConfig.LipsyncOn) {
                        try {
                            // Sleeps in steps of getCpuSleepFactor until the message exists,
                            // because the thread reads the phone table built from it.
                            while (LipsyncConfig.lipsyncMessage == null) {
                                Thread.currentThread().sleep(LipsyncConfig.getCpuSleepFactor());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each play event creates a fresh thread and replaces the lThread
                        // reference.
                        lThread = new LipsyncThread(objHandler);
                        lThread.threadInit();
                        lThread.start();
                        bInPlaying = true;
                    }
                } catch (Exception nullexp) {
                    String print = "CallBack_Message_Play: " + nullexp.toString();
                }
                break;
            case 2: // pause
                if (bInPlaying) {
                    lThread.threadPause();
                    bInPlaying = false;
                }
                break;
            case 3: // stop
                // vtStopTTS sets bForcedStop, so a stop that ends playback normally does not call
                // btnStop.
                if (lThread!= null && LipsyncAudio.bForcedStop)
                    lThread.btnStop();
                break;
            case 4: // resume
                if (bInPlaying == false) {
                    lThread.threadResume();
                    bInPlaying = true;
                }
                break;
            default:
                break;
        }
    }
}
