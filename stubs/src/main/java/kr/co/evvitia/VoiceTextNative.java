// Stand-in for the VoiceText native engine libraries behind PAUL, JULIE and VIOLETA
// (libvt_eng_paul.so, libvt_eng_julie.so, libvt_violeta_m16_64.so: vendor binaries on no registry).
// One instance plays one library's part, with the natives' names and signatures, for a binding
// (for instance a test shadow of PAUL) to call: TextToBuffer gives 16 kHz mono s16le silence
// sized from the text (about 70 ms a character) in chunks of 60000 bytes, the last one shorter;
// the highlight and lipsync modes also fill HighlightConfig.highlightMessage and
// LipsyncConfig.lipsyncMessage, as the engine does. LOADTTS checks the voice DB file; the licence
// blob can only be verified by the vendor engine, so the stand-in never accepts it and LOADTTS
// fails: the app's speech through VoiceText stays off.
package kr.co.evvitia;

import java.io.File;
import java.util.ArrayList;

import kr.co.evvitia.highlight.HighlightConfig;
import kr.co.evvitia.lipsync.LipsyncConfig;

public class VoiceTextNative {
	private static final int SAMPLE_RATE = 16000;
	/** Samples per character of text, 70 ms. */
	private static final int SAMPLES_PER_CHAR = SAMPLE_RATE * 70 / 1000;
	/** Bytes of a full chunk; a shorter chunk ends the text. */
	private static final int CHUNK_BYTES = 60000;

	/** Voice DB file name in the DB folder, for instance "tts_single_db_paul.vtdb". */
	private final String dbFileName;
	private String text;
	private int offset;

	public VoiceTextNative(String dbFileName) {
		this.dbFileName = dbFileName;
	}

	/** VT_LOADTTS_ERROR_PCM_DB without the DB file, else VT_LOADTTS_ERROR_UNKNOWN: licence not verified. */
	public synchronized int LOADTTS(String dbPath, byte[] sig) {
		if (dbPath == null || !new File(dbPath, dbFileName).isFile())
			return VT_LOADTTS_ERROR_PCM_DB;
		return VT_LOADTTS_ERROR_UNKNOWN;
	}

	public synchronized void UNLOADTTS() {
		text = null;
		offset = 0;
	}

	/**
	 * flag 0 starts the text and gives its first chunk, 1 gives the next chunk, 2 ends the text.
	 * The other arguments (format, pitch, speed, volume, pause, dictionary) do not change silence.
	 */
	public synchronized byte[] TextToBuffer(int format, String text, int flag, int pitch, int speed, int volume,
			int pause, int dictIdx, int reserved) {
		if (flag == 2) {
			this.text = null;
			offset = 0;
			return null;
		}
		if (flag == 0) {
			this.text = text == null ? "" : text;
			offset = 0;
		}
		if (this.text == null)
			return null;
		// The length depends only on the character count, with at least one character, while in
		// the vendor engine the speech itself and the speed argument set it. For example, 30
		// characters give 30 × 1120 samples × 2 = 67200 bytes, served as a chunk of 60000 bytes
		// and then one of 7200. After that, further calls give empty arrays.
		int total = Math.max(1, this.text.length()) * SAMPLES_PER_CHAR * 2;
		int size = Math.min(CHUNK_BYTES, total - offset);
		if (size < 0)
			size = 0;
		offset += size;
		return new byte[size];
	}

	/** TextToBuffer, and the words of the chunk in HighlightConfig.highlightMessage. */
	public synchronized byte[] TextToBufferHighlight(int format, String text, int flag, int pitch, int speed,
			int volume, int pause, int dictIdx, int reserved) {
		int from = offset;
		byte[] pcm = TextToBuffer(format, text, flag, pitch, speed, volume, pause, dictIdx, reserved);
		if (pcm == null)
			return null;
		StringBuilder words = new StringBuilder();
		int count = 0;
		for (int[] word : words(from, offset)) {
			words.append('|').append(word[0]).append('|').append(word[1]).append('|').append(word[2]);
			count++;
		}
		HighlightConfig.highlightMessage = count + "|1" + words;
		return pcm;
	}

	/** TextToBuffer, and one silent phone (id 0) per word of the chunk in LipsyncConfig.lipsyncMessage. */
	public synchronized byte[] TextToBufferLipsync(int format, String text, int flag, int pitch, int speed,
			int volume, int pause, int dictIdx, int reserved) {
		int from = offset;
		byte[] pcm = TextToBuffer(format, text, flag, pitch, speed, volume, pause, dictIdx, reserved);
		if (pcm == null)
			return null;
		StringBuilder phones = new StringBuilder();
		int count = 0;
		for (int[] word : words(from, offset)) {
			phones.append("|1|").append(word[2]).append("|0");
			count++;
		}
		LipsyncConfig.lipsyncMessage = count + "|1" + phones;
		return pcm;
	}

	/**
	 * The words (start, end, size in samples) that start within the bytes from..to of the text's
	 * sound; a word's sound runs up to the start of the next word.
	 */
	private ArrayList<int[]> words(int from, int to) {
		ArrayList<int[]> words = new ArrayList<int[]>();
		if (text == null)
			return words;
		int i = 0;
		while (i < text.length()) {
			while (i < text.length() && Character.isWhitespace(text.charAt(i)))
				i++;
			int start = i;
			while (i < text.length() && !Character.isWhitespace(text.charAt(i)))
				i++;
			int end = i;
			int next = i;
			while (next < text.length() && Character.isWhitespace(text.charAt(next)))
				next++;
			int startByte = start * SAMPLES_PER_CHAR * 2;
			if (end > start && startByte >= from && startByte < to)
				words.add(new int[] { start, end, (next - start) * SAMPLES_PER_CHAR });
		}
		return words;
	}

	/** VT_LOADTTS codes, as PAUL has them (PAUL itself would load its library). */
	private static final int VT_LOADTTS_ERROR_PCM_DB = 9;
	private static final int VT_LOADTTS_ERROR_UNKNOWN = 11;
}
