/*
 * Synthesizes the current text into 16 kHz mono 16-bit PCM and plays it through the shared
 * AudioTrack, and loads the word-timing message alongside it for the highlight thread. Output
 * under 60000 bytes plays in static mode from one buffer. Larger output uses stream mode: further
 * chunks are fetched with flag 1 and written once the track has nearly caught up. Progress
 * compares HighlightAudio.iTotalWrittenSize in bytes with the playback head shifted left by one.
 * VTPlayback.requestAction is polled throughout for pause and stop, and every exit without an
 * exception ends by setting REQUEST_STOP and calling VTPlay.VTPlayThreadStop.
 */
package kr.co.evvitia.highlight;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTPlayback;

public class VTPlayThread extends Thread
{
    int iLoopCount = 1;
    /**
     * Holds the latest chunk across loop passes, so a chunk held up by a pause can be written
     * without being fetched again.
     */
    public byte[] pcmBytes = null;
    /**
     * Playback head frame saved by VTPlay.vtPauseTTS and restored on resume.
     */
    public int pauseHeadPosition = 0;
    public VTPlayThread()
    {
        super();
    }
    
    public void run()
    {
     // Clears word data from an earlier utterance before the first message is parsed.
     HighlightConfig.resetWordInfoTable();
     try{
      
      HighlightAudio.bForcedStop = false;
      // The first call uses the flag set by vtPlayTTS, which is 0; null output counts as size 0.
      pcmBytes = VTRequest.textToBufferHighlight(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);
      int iPcmSize = 0;
      if(pcmBytes == null)
      {
       iPcmSize = 0;
      }
      else
          iPcmSize = pcmBytes.length;

    	 if(HighlightConfig.HighlightOn == true)
    	    {
                 // Blocks until the timing message is present, then parses it into the word table.
                 while(HighlightConfig.highlightMessage==null)
                 {
                  Thread.currentThread();
                  Thread.sleep(HighlightConfig.getCpuSleepFactor());
                 }
           HighlightConfig.UpdateWordInfo(HighlightConfig.highlightMessage.trim());
    	 }
      
      // Setting audio active releases HighlightThread's first wait; empty output never sets it.
      if(iPcmSize > 0) HighlightAudio.setTTSActive(true);
      
      // Example: 40000 bytes is about 1.25 s at 16000 frames/s × 2 bytes and plays from one static
      // buffer, while 80000 bytes takes the streaming branch.
      if(iPcmSize< 60000)
      {
                   HighlightAudio.iAudioTrackMode = 0;
          // The track is created at the size of this output, or reused after a stop and flush.
          if(HighlightAudio.audioTrack == null)
          {
              HighlightAudio.audioTrack = new AudioTrack(
               AudioManager.STREAM_MUSIC,                                                        
                      16000,                                    
                      AudioFormat.CHANNEL_CONFIGURATION_MONO,            
                      AudioFormat.ENCODING_PCM_16BIT,
                      iPcmSize,
                      AudioTrack.MODE_STATIC
               );   
          }
          else
          {
              HighlightAudio.audioTrack.stop();
              HighlightAudio.audioTrack.flush();
          }
          
          
          int playSize = HighlightAudio.audioTrack.write(pcmBytes, 0, iPcmSize);
            
          HighlightAudio.isWrited = true;
          // In static mode the whole clip is written before play, and the total includes it so the
          // end check below can compare.
          HighlightAudio.iTotalWrittenSize += iPcmSize;
          
          HighlightAudio.audioTrack.play();
          
          String state = "AudioTrack' state : ["+ HighlightAudio.audioTrack.getState() +"]";
          
         String stateInfo = "AudioTrack' state : ["+ HighlightAudio.audioTrack.getState() +"]";
          String writeInfo = "audioTrack's play size : [" + playSize +"]";
             
             // Example: with 40000 bytes written, the loop ends when the head reaches 20000 frames
             // or a stop is requested.
             while(VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
          {
            // head position counts 16-bit frames, written size counts bytes
            if(HighlightAudio.iTotalWrittenSize <= HighlightAudio.audioTrack.getPlaybackHeadPosition() << 1)
            {
                break;
            }
              
            Thread.currentThread();
            Thread.sleep(HighlightConfig.getCpuSleepFactor());
              
                String isplay="current" + HighlightAudio.audioTrack.getPlaybackHeadPosition() + " / iTotalWrittenSize: " +HighlightAudio.iTotalWrittenSize;
              
                // While paused, pauseTTB is raised once and the thread sleeps; the flag is lowered
                // again after resume.
                while(VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE)
          	{
                	if(HighlightAudio.pauseTTB == false)
                	{
                		HighlightAudio.pauseTTB = true;
                		
                	}
                	Thread.currentThread();
                    Thread.sleep(HighlightConfig.getCpuSleepFactor());
          	}
              
                
                if(HighlightAudio.pauseTTB == true)
      	      {
      		  HighlightAudio.pauseTTB = false;
      	      }
           }
      }
      
      else
      {
          // Stream mode: the first chunk is written here and the following chunks in the loop
          // below.
          HighlightAudio.iAudioTrackMode = 1;
            int playSize = 0;
            int iAudioTrackSize = 0;
            int iMinBuffSize = 0;
             
                 
                 
                 iMinBuffSize = AudioTrack.getMinBufferSize(
                    16000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
                 // VTGlobalConfig gets the larger of the platform minimum and 30000 bytes; the
                 // short-text override after it changes only the local value.
                 if(iMinBuffSize >= 30000)
                  {
                      iAudioTrackSize = iMinBuffSize;
                  }
                  else
                  {
                      iAudioTrackSize = 30000;
                  }
                 
                 VTGlobalConfig.audioTrackMinBufferSize = iAudioTrackSize; 
                 int iTextSize = 0;
                 if(VTPlayback.text ==null)
                 {
                     iTextSize = 0;    
                 }
                 else
                 {
                     iTextSize = VTPlayback.text.length();
                 }
                 if(iTextSize< 30)
                 {
                     iAudioTrackSize = iMinBuffSize;
                 
                 }
                 
                 // A new stream track gets a buffer the size of this first chunk.
                 if(HighlightAudio.audioTrack == null)
                 {                        
                        HighlightAudio.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 
                      16000, 
                      AudioFormat.CHANNEL_CONFIGURATION_MONO,
                      AudioFormat.ENCODING_PCM_16BIT,
                      iPcmSize,
                      AudioTrack.MODE_STREAM);
                 }
                 else
                 {
                  
                     HighlightAudio.audioTrack.stop();
                     HighlightAudio.audioTrack.flush();
                 }
                 
                  String minBufferSize = "AudioTrack's MinBufferSize : [" + iMinBuffSize+"]";
                  String bufferSize = "AudioTrack's BufferSize : [" + iAudioTrackSize+"]";
                 
                 // The first chunk is queued before play starts, so playback begins with data in
                 // the track.
                 playSize = HighlightAudio.audioTrack.write(pcmBytes, 0, iPcmSize);
                 
                 HighlightAudio.isWrited = true;
                 
                 HighlightAudio.iTotalWrittenSize += iPcmSize;
                 
                 String writeInfo = "audioTrack's play size : [" + playSize +"]";
                 
                 HighlightAudio.audioTrack.play();
                 
                 iLoopCount++;                 
      }      
       
          // bFirstLoop makes the first pass always fetch a new chunk.
          boolean bFirstLoop = true;
          // set when a pause interrupted a chunk before it was written, so the next read is skipped
          boolean bRead = false;
          while(true)
          {   
           
              
              // Each pass starts with the pause markers cleared.
              HighlightAudio.pauseTTB = false;
              HighlightAudio.pauseWrite = false;
              
    		// Flag 1 is used for every synthesis call from here on.
    		VTPlayback.flag = 1;
    		
    		
    		// Static mode has already played to the end above, so it goes straight to cleanup.
    		if(HighlightAudio.iAudioTrackMode == 0)
    			break;

    		if(VTPlayback.requestAction == VTPlayback.REQUEST_STOP)
        	{
        		break;
        	}
    		
            	  // isWrited is false when the last fetched chunk never reached the track, such as
            	  // after a pause during the wait for buffer space; in that case bRead is set and
            	  // the next pass reuses pcmBytes.
            	  while(VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE)
            	{
                    Thread.currentThread();
                    Thread.sleep(HighlightConfig.getCpuSleepFactor());
                    
                    
                    // isPaused limits this block to one run per pause.
                    if(HighlightAudio.isPaused == false)
                    {
                       if(HighlightAudio.isWrited == true)
                        bRead = false;
                       else 
                        bRead = true;
                       HighlightAudio.pauseTTB = true;
                       HighlightAudio.pauseWrite = false;
                       HighlightAudio.isPaused = true;
                    }
                }
              
                if(HighlightAudio.isPaused == true)
                {
                    HighlightAudio.isPaused = false;
                }
                
                if(!bFirstLoop && bRead)
                {
                 bRead = false;
                }
              else
              {
               // Otherwise the next chunk is fetched; a null or empty chunk ends the loop below.
               pcmBytes = VTRequest.textToBufferHighlight(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);
              }
              
              if(pcmBytes==null)
                  iPcmSize =0;
            else
             iPcmSize=pcmBytes.length;
              
              // Stays false until this chunk is actually written to the track.
              HighlightAudio.isWrited = false;
      	         
      	    
            // Re-parses the current timing message after each fetch.
            if(HighlightConfig.HighlightOn == true)
               {
            	  HighlightConfig.UpdateWordInfo(HighlightConfig.highlightMessage.trim());
               }
              
                // Chunks over 60000 bytes leave the loop through the else branch, the same way
                // empty ones do.
                if(iPcmSize > 0 && iPcmSize <= 60000)
                {
                    	while(VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE)
                    	{
                            Thread.currentThread();
                            Thread.sleep(HighlightConfig.getCpuSleepFactor());
                        
                        
                        // A pause here still lets the fetched chunk be written after resume, so
                        // bRead is cleared.
                        if(HighlightAudio.isPaused == false)
                        {
                           HighlightAudio.pauseWrite = true;
                           HighlightAudio.pauseTTB = false;
                           HighlightAudio.isPaused = true;
                           bRead = false;
                            
                        }
                    	}
                    	
                        if(HighlightAudio.isPaused == true)
                        {
                            HighlightAudio.isPaused = false;
                        }
                        
                    	// Waits until fewer than 3000 written bytes remain unplayed. Example: with
                    	// 100000 bytes written, writing resumes once the head passes 48500 frames
                    	// (97000 bytes).
                    	while(VTPlayback.requestAction == VTPlayback.REQUEST_PLAY && 
                                HighlightAudio.iTotalWrittenSize -3000 > HighlightAudio.audioTrack.getPlaybackHeadPosition() << 1  
                                )
                       {
                         Thread.currentThread();
                            Thread.sleep(HighlightConfig.getCpuSleepFactor());
                            
                       }
                    	
                    	// A pause or stop during that wait skips the write, and isWrited stays
                    	// false so the chunk is kept for the next pass.
                    	if(VTPlayback.requestAction == VTPlayback.REQUEST_PLAY)
                    	{
                            int playSize;
                            if(pcmBytes == null)
                                playSize = 0;
                            else
                                playSize = pcmBytes.length;
                            HighlightAudio.audioTrack.write(pcmBytes, 0, playSize);
                     
                                
                            HighlightAudio.isWrited = true;
                            

                            
                            // The new chunk's size is added only after this wait, so the wait
                            // lasts until the data written before it has played.
                            while(VTPlayback.requestAction == VTPlayback.REQUEST_PLAY &&
                            HighlightAudio.iTotalWrittenSize  > HighlightAudio.audioTrack.getPlaybackHeadPosition() << 1 
                                    )
                            {
                                Thread.currentThread();
                                Thread.sleep(HighlightConfig.getCpuSleepFactor());
                            }
                        
                        
                          HighlightAudio.iTotalWrittenSize += playSize;

                    }   

              }
                else
                {
                      // An empty or oversized chunk ends streaming as a normal finish.
                      HighlightAudio.bForcedStop = false;
                      break;
                }
                
   
                // A written chunk under 60000 bytes is taken as the last one.
                if(HighlightAudio.isWrited == true && iPcmSize < 60000)
                {
                 String sizeInfo = "VTPlayThread.run() - iPcmSize < 60000, iPcmSize = " + iPcmSize;
                    HighlightAudio.bForcedStop = false;
                    break;
                }
                iLoopCount++;
                bFirstLoop = false;
          }
                   
      // Flag 2 marks the end of synthesis; VTPlay.VTPlayThreadStop passes the same value.
      VTPlayback.flag = 2;

      // On a forced stop the track is flushed at once; otherwise the rest of the written audio
      // plays out first.
      if(HighlightAudio.bForcedStop)
      {   

       HighlightAudio.audioTrack.flush();
       HighlightAudio.audioTrack.stop();
      
      }
      else
      {
       
          HighlightAudio.isWrited = true;
                   
                   
                   // Polls until every written byte has played, raising pauseTTB and clearing
                   // isWrited around each pause.
                   while(VTPlayback.requestAction != VTPlayback.REQUEST_STOP && 
                           HighlightAudio.iTotalWrittenSize  > HighlightAudio.audioTrack.getPlaybackHeadPosition() << 1  
                        )
                      {
                       Thread.currentThread();
                         Thread.sleep(HighlightConfig.getCpuSleepFactor());
                         
                         while(VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE)
                      {
                           if(HighlightAudio.pauseTTB == false)
                         {
                             HighlightAudio.isWrited = true;
                              HighlightAudio.pauseTTB = true;
                         }
                           
                           Thread.currentThread();
                         Thread.sleep(HighlightConfig.getCpuSleepFactor());
                         
                      }
                         
                         if(HighlightAudio.pauseTTB == true)
                         {
                             HighlightAudio.isWrited = false;
                             HighlightAudio.pauseTTB = false;
                         }
                      }
      }
      
      
      
      
      {
       // Common exit: marks the request stopped, resets shared state and notifies the handler
       // through VTPlayThreadStop, clears the audio-active flag, and drops the track so that the
       // next play creates a new one.
       VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
       VTPlay.VTPlayThreadStop();
       HighlightAudio.setTTSActive(false);
       HighlightAudio.audioTrack = null;
      }

     }catch(Exception e)
     {
      String error="in VtPlayThread run mothod" +e.toString(); 
     }
    }
}
