/*
 * Static store for word-timing data, which the playback thread fills and the highlight thread
 * reads. UpdateWordInfo splits a pipe-separated message into WordInfo entries in vWords. It
 * appends entries while the vector is short and otherwise overwrites them by index.
 * resetWordInfoTable empties the vector and zeroes the counters between utterances.
 */
package kr.co.evvitia.highlight;

import java.util.Vector;

public class HighlightConfig
{
	public static String highlightMessage = null;             
	public static boolean HighlightOn = true;                 
	private static int cpuSleepFactor = 10;
	private static boolean highlightThreadRun = false;                 
	public static int curHighlightWordIdx = 0; 
    
    
	public static Vector vWords = new Vector(180,64);                            
    public static int totalWordInfoLength = 0;
   
    public static int MaxWordInfo=0;
	public static int getCpuSleepFactor()
	{
		return cpuSleepFactor;
	}
	public static void setCpuSleepFactor(int tmpCpuSleepFactor)
	{
		cpuSleepFactor = tmpCpuSleepFactor;
	}
	public static void setHighlightThreadRun(boolean flag)
	{
		highlightThreadRun = flag;
	}
	public static boolean getHighlightThreadRun()
	{
		return highlightThreadRun;
	}
	public static int getNoFilledWordInfo(){
	 return vWords.size();
	}
    public static void resetWordInfoTable(){
     vWords.clear();
     totalWordInfoLength=0;   
     curHighlightWordIdx=0;
     MaxWordInfo=0;
    }
    public static WordInfo getWordInfo(int i){
     return (WordInfo) vWords.get(i);
    }
    
    public static void setWordInfoElement(int start,int end, int size, int i){
     ((WordInfo) vWords.get(i)).setWordData(start, end, size);
    }
    public static int getTotalWordInfoLength(){
     return totalWordInfoLength;
    }

    // Message format: max|valid|start|end|size|start|end|size|...
    public static void UpdateWordInfo(String sMessage){
        try{
         String[] msgArray;
         msgArray=sMessage.split("\\|");
         
         // MaxWordInfo is set before any word is parsed, so if a later field is malformed the
         // count is already stored while the table is only partly updated.
         int maxInfo =Integer.parseInt(msgArray[0]);
         // The second field is read only to build the table text.
         int flag =Integer.parseInt(msgArray[1]);
         MaxWordInfo = maxInfo;
         
         String table="";
         int i;
         table += "Max: "+maxInfo+" / Valid: "+flag;
         for(i=0;i<maxInfo;i++){
          // Each word uses three fields after the two header fields: word 0 reads indexes 2, 3 and
          // 4, and word 1 reads indexes 5, 6 and 7.
          int s =Integer.parseInt(msgArray[i*3+2]);
          int e =Integer.parseInt(msgArray[i*3+3]);
          int wSize =Integer.parseInt(msgArray[i*3+4]);
          // While the vector holds fewer than maxInfo entries, each parsed word is appended; once
          // it holds maxInfo or more, entry i is overwritten in place.
          if(vWords.size()<maxInfo)
           vWords.add(new WordInfo(s,e,wSize));   
          else
           ((WordInfo) vWords.get(i)).setWordData(s,e,wSize);   
        }
         
        }catch(Exception e){
         String error="Error in updating vWords: " +e.toString(); 
        }
    }
}
