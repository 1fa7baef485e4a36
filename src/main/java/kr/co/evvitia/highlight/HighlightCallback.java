/*
 * Turns numbered playback events into control of a HighlightThread: event 1 starts a new thread, 2
 * pauses it, 4 resumes it, and 3 stops it, but only when the stop was forced.
 */
package kr.co.evvitia.highlight;

import kr.co.evvitia.common.CallbackInterface;

public class HighlightCallback implements CallbackInterface {
	boolean bInPlaying = false;
	HighlightThread hThread ;
	public void invokeEvent(int obj, int param1, Object param2) {
		
		switch (obj) {
		
		case 1: // play
			try{		
	                if(HighlightConfig.HighlightOn == true)
	                {
	                 try {
	                     // Blocks the caller until the word-timing message has arrived, polling at
	                     // the configured sleep interval.
	                     while(HighlightConfig.highlightMessage==null){
	                      Thread.currentThread();
	                      Thread.sleep(HighlightConfig.getCpuSleepFactor());
	                     }
	              } catch (Exception e) {
	               e.printStackTrace();
	              }
	               // Each play event builds a fresh thread; param2 must be an android Handler,
	               // because the thread's constructor casts it.
	               hThread= new HighlightThread(param2);
	               hThread.threadInit();
	               hThread.start();
	               bInPlaying = true;
	              	
	            }        
	        }catch(Exception e){ 
	                String error = ("CallBack_Message_Play: " +e.toString()); 
	                
	        }
	     break;
		
		case 2: // pause
			// bInPlaying keeps pause and resume alternating, so a second pause event in a row
			// never reaches the thread.
			if(bInPlaying){
			hThread.threadPause();
			bInPlaying = false;
			}
		    break;
		    
		case 4: // resume
			if(!bInPlaying){
			hThread.threadResume();
			bInPlaying = true;
			}
		    break;
		    
		case 3: // stop
			// A normal end is not handled here, because the thread leaves its loop by itself once
			// the stop request is set.
			if(hThread!=null&&HighlightAudio.bForcedStop)
			{
			hThread.btnStop();
			}
		    break; 
		default:

			break;
		}
		
	}
}
