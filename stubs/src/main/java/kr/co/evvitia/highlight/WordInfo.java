// Stand-in for the VoiceText Android wrapper's kr.co.evvitia.highlight.WordInfo (vendor SDK part,
// on no registry): one word of the highlight table, its text range and its length in samples.
package kr.co.evvitia.highlight;

public class WordInfo {
	private int wordStart;
	private int wordEnd;
	private int wordSize;

	public WordInfo(int start, int end, int size) {
		setWordData(start, end, size);
	}

	public void setWordData(int start, int end, int size) {
		wordStart = start;
		wordEnd = end;
		wordSize = size;
	}

	public int getWordStart() { return wordStart; }
	public int getWordEnd() { return wordEnd; }
	public int getWordSize() { return wordSize; }
}
