/*
 * Walks the word-timing table in step with audio playback and sends the UI handler one message per
 * word, carrying the word's character range. For each word it adds the word's size to a running
 * total. It then polls until the AudioTrack playback head reaches that total before moving to the
 * next word. Pausing only clears isPlay, so the outer loop keeps cycling without advancing.
 * btnStop or a stop request ends the loop, and on exit the thread clears the shared run flag and
 * the word table.
 */
package kr.co.evvitia.highlight;

import android.os.Handler;

import kr.co.evvitia.common.VTPlayback;

public class HighlightThread extends Thread
{
    private Handler mHandler;
    int wordIndex = 0;
    int startPos=0,endPos=0,validIndex = 0;
    boolean isPlay = true;
    boolean whileFlag =true;
    
    public HighlightThread(Object handler){
     mHandler=(Handler)handler;
        startPos=0;
        validIndex=0;
        endPos=0;
     isPlay = true;                                 
     HighlightConfig.curHighlightWordIdx = 0;                      
     wordIndex = 0;
     whileFlag =true;
    }
    
    public void run()
    {
     long time = 0;
        WordInfo wInfo = null;
        long totalLength=0;
        
        while(whileFlag&&VTPlayback.requestAction!=VTPlayback.REQUEST_STOP)
        {
         if(isPlay){
          try
            {
     		// Waits until VTPlayThread marks audio as active, which it does only once synthesis
     		// has returned non-empty PCM.
     		while(HighlightAudio.getTTSActive()==false) 
     		{
     		 Thread.currentThread();
     		 Thread.sleep(HighlightConfig.getCpuSleepFactor());
     		}
              
              if(HighlightConfig.getHighlightThreadRun() != true) HighlightConfig.setHighlightThreadRun(true);
              
              if(HighlightConfig.getNoFilledWordInfo() > 0)
              {
                  	// Entries can exist before MaxWordInfo is set, so the thread waits for the
                  	// count before it bounds the index.
                  	while(HighlightConfig.MaxWordInfo==0) 
                  	{
                  	 Thread.currentThread();
                  	 Thread.sleep(HighlightConfig.getCpuSleepFactor());
                  	 
                  	}
                 
                  // An index outside the current count wraps to 0, for example after a new message
                  // lowers MaxWordInfo.
                  if(wordIndex<0||wordIndex>= HighlightConfig.MaxWordInfo)
                  {
                      wordIndex = 0;
                  
                  }

                  if(VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
                       wInfo =  HighlightConfig.getWordInfo(wordIndex);
                   
                  
              }
              // Ends once every filled entry has been shown; with an empty table, wordIndex 0 is
              // greater than -1, so the loop ends at once.
              if(wordIndex > HighlightConfig.getNoFilledWordInfo()-1 || !whileFlag)
              {
                  break;
              }
            }
             catch(Exception e){
                 String error="error : " +e.toString(); 
             }

               HighlightConfig.curHighlightWordIdx=wordIndex;
               // 5: highlight the current word range
               mHandler.obtainMessage(5,wInfo.getWordStart(),wInfo.getWordEnd(),mHandler).sendToTarget();      
                  
                  // Sizes add up to an absolute target on the playback head's scale: with word
                  // sizes 4000 and 3000, the second word is held until the head reaches 7000.
                  totalLength +=wInfo.getWordSize();
                  
                   HighlightConfig.totalWordInfoLength = (int)totalLength;
                   
          
                   time = totalLength;
                   String isplay="totalWordInfoLength  -->  "+totalLength;
                   try
                   {
	                   // The do-while sleeps at least once per word, then polls until the head
	                   // passes the running total or a stop is requested.
	                   do
	                   {
	                       Thread.currentThread();
	                       Thread.sleep(HighlightConfig.getCpuSleepFactor());
	                   } while(HighlightAudio.audioTrack.getPlaybackHeadPosition() 
	                       < time && VTPlayback.requestAction != VTPlayback.REQUEST_STOP);
                   }
                   catch (Exception e) 
                   {
                       String string = e.toString();
                   }
                   wordIndex++;
          }
         }
        // Runs on every loop exit and resets shared state, so the next utterance starts from an
        // empty table.
        whileFlag =false;
        isPlay =false;
        
        HighlightConfig.setHighlightThreadRun(false);
        HighlightConfig.resetWordInfoTable();
    }
    
    /**
     * Only flips isPlay, so a word wait already in progress is not interrupted.
     */
    public void threadPause()
    {
     isPlay = false;
    
    }
    
    public void threadResume()
    {
     isPlay = true;
    }
    
    /**
     * The loop ends after the current word wait finishes; HighlightCallback calls this only for
     * forced stops.
     */
    public void btnStop()
    {
     isPlay = false;
        whileFlag =false;
    }
    
    public void threadInit()
    {
       wordIndex=0;
       isPlay = true;
       whileFlag =true;
       
    }
}
