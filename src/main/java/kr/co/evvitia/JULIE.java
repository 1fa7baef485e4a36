/*
 * Declares Java entry points into the native library vt_eng_julie, which the static initializer
 * loads when the class is first initialized, together with public int codes for their arguments
 * and results. Every method is static native, so no instance is needed and each call goes straight
 * to the library's JNI function. The int fields are plain mutable statics, and several are
 * computed from earlier ones during class initialization in declaration order.
 */
package kr.co.evvitia;

public class JULIE {
	
	public static native String GetVersion();
	public static native String GetTTSInfo(int param);
	public static native byte[] TextToBuffer(int text_format, String text,
			int speaker_idx, int pitch, int speed, int volume, int sentPause, int commaPause, int format);
	
	public static native byte[] TextToBufferLipsync(int text_format, String text,
			int speaker_idx, int pitch, int speed, int volume, int sentPause, int commaPause, int format);
	
	public static native int TextToBufferLipsyncRTN();

	
	public static native byte[] TextToBufferHighlight(int text_format, String text,
			int speaker_idx, int pitch, int speed, int volume, int sentPause, int commaPause, int format);
	
	public static native int TextToBufferHighlightRTN();
	
	public static native void SetEmphasisFactor(int value);
	public static native void SetParenthesisCharNumber(int number);
	public static native int LOADTTS(String path, byte[] emailId);
	public static native void UNLOADTTS();	
	public static native int TextToBufferRTN();	
	public static native void SetPitchSpeedVolumePause(int pitch, int speed, int volume, int pause);	
	
	public static native void SetCommaPause(int second);
		
	public static native int TextToFile(int text_format, String text,
			String fileName, int speaker_idx, int pitch, int speed, int volume, int sentence_pause, int comma_pause);

	public static native int LOADUserDict(int index, String path);
	public static native int UNLOADUserDict(int index);

	public static native int GetDBSize();

	public static String highlightMessage;
	public static int VT_TEXT_FMT_PLAIN_TEXT = 0;
	/**
	 * Evaluates to 4. This field and every derived field below read their base only once, at class
	 * initialization, so reassigning a base later (which the non-final fields allow) leaves the
	 * derived values unchanged.
	 */
	public static int VT_TEXT_FMT_JEITA = (VT_TEXT_FMT_PLAIN_TEXT + 4);

	/**
	 * These codes run from 0 to 11 in declaration order, each one above the last: success is 0 and
	 * VT_LOADTTS_ERROR_UNKNOWN is 11.
	 */
	public static int VT_LOADTTS_SUCCESS = (0);
	public static int VT_LOADTTS_ERROR_CONFLICT_DBPATH = (VT_LOADTTS_SUCCESS + 1);
	public static int VT_LOADTTS_ERROR_TTS_STRUCTURE = (VT_LOADTTS_ERROR_CONFLICT_DBPATH + 1);
	public static int VT_LOADTTS_ERROR_TAGGER = (VT_LOADTTS_ERROR_TTS_STRUCTURE + 1);
	public static int VT_LOADTTS_ERROR_BREAK_INDEX = (VT_LOADTTS_ERROR_TAGGER + 1);
	public static int VT_LOADTTS_ERROR_TPP_DICT = (VT_LOADTTS_ERROR_BREAK_INDEX + 1);
	public static int VT_LOADTTS_ERROR_TABLE = (VT_LOADTTS_ERROR_TPP_DICT + 1);
	public static int VT_LOADTTS_ERROR_UNIT_INDEX = (VT_LOADTTS_ERROR_TABLE + 1);
	public static int VT_LOADTTS_ERROR_PROSODY_DB = (VT_LOADTTS_ERROR_UNIT_INDEX + 1);
	public static int VT_LOADTTS_ERROR_PCM_DB = (VT_LOADTTS_ERROR_PROSODY_DB + 1);
	public static int VT_LOADTTS_ERROR_PM_DB = (VT_LOADTTS_ERROR_PCM_DB + 1);
	public static int VT_LOADTTS_ERROR_UNKNOWN = (VT_LOADTTS_ERROR_PM_DB + 1);

	/**
	 * These groups use the opposite convention to the codes above: success is 1 and each error is
	 * negative, so a check against 0 means success only for the earlier group.
	 */
	public static int VT_LOAD_USERDICT_SUCCESS = (1);
	public static int VT_LOAD_USERDICT_ERROR_INVALID_INDEX = (-1);
	public static int VT_LOAD_USERDICT_ERROR_INDEX_BUSY = (-2);
	public static int VT_LOAD_USERDICT_ERROR_LOAD_FAIL = (-3);
	public static int VT_LOAD_USERDICT_ERROR_UNKNOWN = (-4);

	public static int VT_UNLOAD_USERDICT_SUCCESS = (1);
	public static int VT_UNLOAD_USERDICT_ERROR_NULL_INDEX = (-1);
	public static int VT_UNLOAD_USERDICT_ERROR_INVALID_INDEX = (-2);
	public static int VT_UNLOAD_USERDICT_ERROR_UNKNOWN = (-3);

	/**
	 * File API success is 1, and its errors run from -1 down to -7 for VT_FILE_API_ERROR_UNKNOWN.
	 */
	public static int VT_FILE_API_SUCCESS = (1);
	public static int VT_FILE_API_ERROR_INVALID_FORMAT = (-1);
	public static int VT_FILE_API_ERROR_CREATE_THREAD = (-2);
	public static int VT_FILE_API_ERROR_NULL_TEXT = (-3);
	public static int VT_FILE_API_ERROR_EMPTY_TEXT = (-4);
	public static int VT_FILE_API_ERROR_DB_NOT_LOADED = (-5);
	public static int VT_FILE_API_ERROR_OUT_FILE_OPEN = (-6);
	public static int VT_FILE_API_ERROR_UNKNOWN = (-7);
	/**
	 * File formats are offsets from S16PCM with values 0 to 5 and 7 to 9; no field here is
	 * assigned 6.
	 */
	public static int VT_FILE_API_FMT_S16PCM = (0x0);
	public static int VT_FILE_API_FMT_ALAW = (VT_FILE_API_FMT_S16PCM + 1);
	public static int VT_FILE_API_FMT_MULAW = (VT_FILE_API_FMT_S16PCM + 2);
	public static int VT_FILE_API_FMT_DADPCM = (VT_FILE_API_FMT_S16PCM + 3);
	public static int VT_FILE_API_FMT_S16PCM_WAVE = (VT_FILE_API_FMT_S16PCM + 4);
	public static int VT_FILE_API_FMT_U08PCM_WAVE = (VT_FILE_API_FMT_S16PCM + 5);
	public static int VT_FILE_API_FMT_ALAW_WAVE = (VT_FILE_API_FMT_S16PCM + 7);
	public static int VT_FILE_API_FMT_MULAW_WAVE = (VT_FILE_API_FMT_S16PCM + 8);
	public static int VT_FILE_API_FMT_MULAW_AU = (VT_FILE_API_FMT_S16PCM + 9);
	
	/**
	 * Buffer format ids reuse the first four file format values, 0 through 3.
	 */
	public static int VT_BUFFER_API_FMT_S16PCM =  (VT_FILE_API_FMT_S16PCM);
	public static int VT_BUFFER_API_FMT_ALAW = (VT_FILE_API_FMT_ALAW);
	public static int VT_BUFFER_API_FMT_MULAW = (VT_FILE_API_FMT_MULAW);
	public static int VT_BUFFER_API_FMT_DADPCM = (VT_FILE_API_FMT_DADPCM);

	/**
	 * Info status codes run from 0 for success to 5 for VT_INFO_ERROR_UNKNOWN.
	 */
	public static int VT_INFO_SUCCESS = (0);
	public static int VT_INFO_ERROR_NOT_SUPPORTED_REQUEST = (VT_INFO_SUCCESS + 1);
	public static int VT_INFO_ERROR_INVALID_REQUEST = (VT_INFO_ERROR_NOT_SUPPORTED_REQUEST + 1);
	public static int VT_INFO_ERROR_NULL_VALUE = (VT_INFO_ERROR_INVALID_REQUEST + 1);
	public static int VT_INFO_ERROR_SHORT_LENGTH_VALUE = (VT_INFO_ERROR_NULL_VALUE + 1);
	public static int VT_INFO_ERROR_UNKNOWN = (VT_INFO_ERROR_SHORT_LENGTH_VALUE
			+ 1);
	/**
	 * Info item ids are numbered consecutively from 0x00 to 0x1a, which gives 27 values.
	 */
	public static int VT_BUILD_DATE = 0x00;
	public static int VT_VERIFY_CODE = 0x01;
	public static int VT_MAX_CHANNEL = 0x02;
	public static int VT_DB_DIRECTORY = 0x03;
	public static int VT_LOAD_SUCCESS_CODE = 0x04;
	public static int VT_MAX_SPEAKER = 0x05;
	public static int VT_DEF_SPEAKER = 0x06;
	public static int VT_CODEPAGE = 0x07;
	public static int VT_DB_ACCESS_MODE = 0x08;
	public static int VT_FIXED_POINT_SUPPORT = 0x09;
	public static int VT_SAMPLING_FREQUENCY = 0x0a;
	public static int VT_MAX_PITCH_RATE = 0x0b;
	public static int VT_DEF_PITCH_RATE = 0x0c;
	public static int VT_MIN_PITCH_RATE = 0x0d;
	public static int VT_MAX_SPEED_RATE = 0x0e;
	public static int VT_DEF_SPEED_RATE = 0x0f;
	public static int VT_MIN_SPEED_RATE = 0x10;
	public static int VT_MAX_VOLUME = 0x11;
	public static int VT_DEF_VOLUME = 0x12;
	public static int VT_MIN_VOLUME = 0x13;
	public static int VT_MAX_SENT_PAUSE = 0x14;
	public static int VT_DEF_SENT_PAUSE = 0x15;
	public static int VT_MIN_SENT_PAUSE = 0x16;
	public static int VT_DB_BUILD_DATE = 0x17;
	public static int VT_MAX_COMMA_PAUSE = 0x18;
	public static int VT_DEF_COMMA_PAUSE = 0x19;
	public static int VT_MIN_COMMA_PAUSE = 0x1a;

	static {
		// Runs once, when the class is initialized and before any native method here can be
		// called. If the library can't be found, UnsatisfiedLinkError propagates out of
		// initialization and later uses of the class fail with NoClassDefFoundError.
		System.loadLibrary("vt_eng_julie");
	}
}
