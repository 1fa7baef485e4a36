/*
 * Builds a table that maps byte-slot positions of a text to one-based character positions. Each
 * single-byte character gets one slot, and each multi-byte character gets one or two slots
 * depending on the language code. The getters read back the table and the character count, and the
 * setters replace them.
 */
package kr.co.evvitia.highlight;

public class WordTableInfo
{
	int[] wordIndexTable;
	int editTextLength;
	public void setWordTable(int lang, String text)
	{
		try
		{

	        	int wordLength = 0;
	        	
	        	int i = 0;
	        	int j = 0;
	        
	        	// Sized by the encoded byte length, which bounds the slot count, since a character
	        	// adds at most two entries and only does so when it takes at least two bytes.
	        	int[] tmpPosTable = new int[text.getBytes().length]; 
	          
	       
	        					
	        		while(i<text.length())
	        		{
	          
		        		wordLength = text.substring(i,i+1).getBytes().length;
		        		
		        		if(wordLength == 1)
		        		{
		        			// Example: for "aé" with lang 3, if é encodes to two bytes the table
		        			// is 1, 2, 2.
		        			tmpPosTable[j++] = i+1;
		        		}
		        		else if(wordLength >= 2)
		        		{
		        			tmpPosTable[j++] = i+1;
		        			
		        			// for these speakers a multi-byte character takes two slots
		        			if(lang == 10 || lang == 3)
		        			{
		        				tmpPosTable[j++] = i+1;
		        			}
		        		}
		        		
		        		
		        		i++;
	        		}
	        		
	        		// Stores the character count, not the byte count.
	        		editTextLength = i;
	        		
	        		wordIndexTable = new int[j];
	        		for(i=0;i<j;i++) wordIndexTable[i] = tmpPosTable[i];
	        		
						
		}
		
		catch(Exception e)
		{
			String string = e.toString();
		}
	}
	
	public int[] getWordIndexTable()
	{
		return wordIndexTable;
	}
	
	public void setWordIndexTable(int[] wordTable)
	{
		this.wordIndexTable = wordTable;
	}
	
	public int getEditTextLen()
	{
		return editTextLength;
	}
	
	public void setEditTextLen(int editTextLen)
	{
		this.editTextLength = editTextLen;
	}
	
}
