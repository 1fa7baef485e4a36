/*
 * Controller for speech playback with highlighting, while VTPlayThread does the synthesis and
 * writing. Each command updates VTPlayback.requestAction, posts a numbered message to the handler
 * and acts on the shared AudioTrack. Play starts a new VTPlayThread. Pause saves the playback head
 * so that resume can restore it. Stop halts the track and marks the stop as forced.
 * VTPlayThreadStop is the static cleanup that the playback thread calls when it finishes.
 */
package kr.co.evvitia.highlight;

import android.os.Handler;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTPlayback;

public class VTPlay 
{
	VTPlayThread vtPlayThread;
  
    /**
     * Static so that the static cleanup can post message 3; each new VTPlay replaces the handler
     * for every instance.
     */
    private static Handler mHandler;
      
    public VTPlay(Handler handler)
    {
         mHandler = handler;     
    }
    
    public static void VTPlayThreadStop()
    {
      HighlightConfig.resetWordInfoTable();
    	
      if(HighlightAudio.audioTrack != null){
      HighlightAudio.audioTrack.stop();
      HighlightAudio.audioTrack.flush();
      }
      
            // Passes flag 2, the same value VTPlayThread sets once its loop ends, after the track
            // has been stopped and flushed.
            VTRequest.textToBufferHighlight(VTPlayback.speakerID, VTPlayback.text, 2);
      
    	      HighlightAudio.iTotalWrittenSize = 0;
    	      HighlightAudio.pauseTTB = false;
    	      HighlightAudio.pauseWrite = false;
    	      HighlightAudio.isPaused = false;
    	      HighlightAudio.isWrited = false;
    	      
    	      // Message 3 tells the handler that playback has ended.
    	      mHandler.obtainMessage(3).sendToTarget();
    }

    public void vtPlayTTS()
    {
        HighlightAudio.bForcedStop = false;
        // A thread is started only when not already playing; flag 0 is what the first synthesis
        // call in VTPlayThread receives, and later calls use 1.
        if(VTPlayback.requestAction != VTPlayback.REQUEST_PLAY)
        {                       
                VTPlayback.flag = 0;
            VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;
     
            mHandler.obtainMessage(1).sendToTarget(); 
                  
            try
            {
                vtPlayThread = new VTPlayThread();
                vtPlayThread.start();
            }
            catch(Exception e)
            {
             e.toString();
            }
         
        }
    }
    
    public void vtPauseTTS()
    {
    	
     if(VTPlayback.requestAction != VTPlayback.REQUEST_PAUSE && VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
     {
      
         mHandler.obtainMessage(2).sendToTarget();
                
      VTPlayback.requestAction = VTPlayback.REQUEST_PAUSE;
      
    		// The head is saved before the track pauses, so that vtResumeTTS can put it back.
    		vtPlayThread.pauseHeadPosition = HighlightAudio.audioTrack.getPlaybackHeadPosition();
    		HighlightAudio.audioTrack.pause();
    		
     }
        
    }

     public void vtResumeTTS()
     {
    	 
      if(VTPlayback.requestAction != VTPlayback.REQUEST_PLAY && VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
      {
       mHandler.obtainMessage(4).sendToTarget();
       VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;
    	 try {
             // Restores the saved head and then clears it; any exception is swallowed, and
             // requestAction stays at play.
             HighlightAudio.audioTrack.setPlaybackHeadPosition(vtPlayThread.pauseHeadPosition);
             HighlightAudio.audioTrack.play();
             vtPlayThread.pauseHeadPosition = 0;
         } catch (Exception e) {
          e.toString();
         }
      }
     }
     public void vtStopTTS()
     {
    	 
      if(VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
      {
       if(HighlightAudio.audioTrack != null) HighlightAudio.audioTrack.pause();
       VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
       // Lets VTPlayThread flush instead of playing out, and lets HighlightCallback stop its
       // thread on event 3.
       HighlightAudio.bForcedStop = true;
      if(HighlightAudio.audioTrack != null){
    	    	 
    	  HighlightAudio.audioTrack.stop();
          HighlightAudio.audioTrack.flush();
      }
      }
     }
     
}
