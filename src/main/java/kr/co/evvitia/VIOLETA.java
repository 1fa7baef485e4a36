/*
 * Declares a second JNI binding shaped like PAUL but backed by a different native library: static
 * native methods plus public static int fields that name codes. There is no instance state, so
 * calls share only what the native library and the static fields hold. Besides the code groups it
 * shares with PAUL, it defines a VT_BUFFER_API status and error group and one static String field.
 * The fields are not final, so any read of a constant from elsewhere initializes the class and
 * loads the library first.
 */
package kr.co.evvitia;

public class VIOLETA {

	/**
	 * Each native method is bound to a symbol in the library loaded below when it is first called.
	 * If that symbol is absent, the call throws UnsatisfiedLinkError.
	 */
	public static native int LOADTTS(String arg1,byte[]arg2);
	public static native int LOADUserDict(int arg1,String arg2);	
	public static native void UNLOADTTS();
	public static native int UNLOADUserDict(int arg1);

	public static native void SetPitchSpeedVolumePause(int arg1,int arg2,int arg3,int arg4);	
	public static native void SetCommaPause(int arg1);
	public static native void SetParenthesisCharNumber(int arg1);
	
	public static native String GetVersion();
	public static native String GetTTSInfo(int arg1);
	public static native int GetDBSize();
	
	public static native byte[] TextToBuffer(int arg1, String arg2, int arg3,int arg4,int arg5,int arg6, int arg7, int arg8,   int arg9);
	/**
	 * This method has no parameters, so its result can depend only on state kept outside the call,
	 * such as inside the native library. The other RTN methods are the same.
	 */
	public static native int TextToBufferRTN();
	
	public static native byte[] TextToBufferHighlight(int arg1, String arg2, int arg3,int arg4,int arg5,int arg6, int arg7, int arg8,   int arg9);
	public static native int TextToBufferHighlightRTN();

	public static native byte[] TextToBufferLipsync(int arg1, String arg2, int arg3,int arg4,int arg5,int arg6, int arg7, int arg8,   int arg9);
	public static native int TextToBufferLipsyncRTN();
	
	public static native int TextToFile(int arg1, String arg2, String arg3,int arg4,int arg5,int arg6, int arg7, int arg8,   int arg9);
	
	/**
	 * The field is null until something assigns it. It is a single value shared by the whole
	 * process, not one per call.
	 */
	public static String highlightMessage;
	
	public static int VT_TEXT_FMT_PLAIN_TEXT = 0;
	public static int VT_TEXT_FMT_JEITA = 4;

	/**
	 * Success is 0 here, and errors count upward from 1 to 11. The user-dictionary and file groups
	 * below instead use 1 for success and negative numbers for errors, so each result needs the
	 * constants of its own group.
	 */
	public static int VT_LOADTTS_SUCCESS = 0;
	public static int VT_LOADTTS_ERROR_CONFLICT_DBPATH = 1;
	public static int VT_LOADTTS_ERROR_TTS_STRUCTURE = 2;
	public static int VT_LOADTTS_ERROR_TAGGER = 3;
	public static int VT_LOADTTS_ERROR_BREAK_INDEX = 4;
	public static int VT_LOADTTS_ERROR_TPP_DICT = 5;
	public static int VT_LOADTTS_ERROR_TABLE = 6;
	public static int VT_LOADTTS_ERROR_UNIT_INDEX = 7;
	public static int VT_LOADTTS_ERROR_PROSODY_DB = 8;
	public static int VT_LOADTTS_ERROR_PCM_DB = 9;
	public static int VT_LOADTTS_ERROR_PM_DB = 10;
	public static int VT_LOADTTS_ERROR_UNKNOWN = 11;

	public static int VT_LOAD_USERDICT_SUCCESS = 1;
	public static int VT_LOAD_USERDICT_ERROR_INVALID_INDEX = -1;
	public static int VT_LOAD_USERDICT_ERROR_INDEX_BUSY = -2;
	public static int VT_LOAD_USERDICT_ERROR_LOAD_FAIL = -3;
	public static int VT_LOAD_USERDICT_ERROR_UNKNOWN = -4;

	public static int VT_UNLOAD_USERDICT_SUCCESS = 1;
	public static int VT_UNLOAD_USERDICT_ERROR_NULL_INDEX = -1;
	public static int VT_UNLOAD_USERDICT_ERROR_INVALID_INDEX = -2;
	public static int VT_UNLOAD_USERDICT_ERROR_UNKNOWN = -3;

	/**
	 * Success is 1, and the errors below run from -1 to -7.
	 */
	public static int VT_FILE_API_SUCCESS = 1;

	public static int VT_FILE_API_ERROR_INVALID_FORMAT = -1;
	public static int VT_FILE_API_ERROR_CREATE_THREAD = -2;
	public static int VT_FILE_API_ERROR_NULL_TEXT = -3;
	public static int VT_FILE_API_ERROR_EMPTY_TEXT = -4;
	public static int VT_FILE_API_ERROR_DB_NOT_LOADED = -5;
	public static int VT_FILE_API_ERROR_OUT_FILE_OPEN = -6;
	public static int VT_FILE_API_ERROR_UNKNOWN = -7; 


	public static int VT_FILE_API_FMT_S16PCM = 0;
	public static int VT_FILE_API_FMT_ALAW = 1;
	public static int VT_FILE_API_FMT_MULAW = 2;
	public static int VT_FILE_API_FMT_DADPCM = 3;
	public static int VT_FILE_API_FMT_S16PCM_WAVE = 4;
	public static int VT_FILE_API_FMT_U08PCM_WAVE = 5;
	public static int VT_FILE_API_FMT_ALAW_WAVE = 7;
	public static int VT_FILE_API_FMT_MULAW_WAVE = 8;
	public static int VT_FILE_API_FMT_MULAW_AU = 9;


	/**
	 * These take the file-format values at class initialization, giving 0 to 3. They are separate
	 * non-final fields, so changing one later does not change the other.
	 */
	public static int VT_BUFFER_API_FMT_S16PCM = VT_FILE_API_FMT_S16PCM;
	public static int VT_BUFFER_API_FMT_ALAW = VT_FILE_API_FMT_ALAW;
	public static int VT_BUFFER_API_FMT_MULAW = VT_FILE_API_FMT_MULAW;
	public static int VT_BUFFER_API_FMT_DADPCM = VT_FILE_API_FMT_DADPCM;

	/**
	 * In this group both 0 and 1 are non-error values. A failure is therefore any value in the
	 * negative range -1 to -9, not anything other than one single success code.
	 */
	public static int VT_BUFFER_API_PROCESSING = 0;
	public static int VT_BUFFER_API_DONE = 1;


	/**
	 * From -5 on, these numbers do not line up with the file-API errors. NULL_BUFFER takes -5,
	 * which pushes DB_NOT_LOADED to -6 here against -5 there, and UNKNOWN to -9 against -7. Decode
	 * a code with the table that belongs to the call that produced it.
	 */
	public static int VT_BUFFER_API_ERROR_INVALID_FORMAT = -1;
	public static int VT_BUFFER_API_ERROR_CREATE_THREAD = -2;
	public static int VT_BUFFER_API_ERROR_NULL_TEXT = -3;
	public static int VT_BUFFER_API_ERROR_EMPTY_TEXT = -4;
	public static int VT_BUFFER_API_ERROR_NULL_BUFFER = -5;
	public static int VT_BUFFER_API_ERROR_DB_NOT_LOADED = -6;
	public static int VT_BUFFER_API_ERROR_THREAD_BUSY = -7;
	public static int VT_BUFFER_API_ERROR_ABNORMAL_CONDITION = -8;
	public static int VT_BUFFER_API_ERROR_UNKNOWN = -9;

	public static int VT_INFO_SUCCESS = 0;
	public static int VT_INFO_ERROR_NOT_SUPPORTED_REQUEST = 1;
	public static int VT_INFO_ERROR_INVALID_REQUEST = 2;
	public static int VT_INFO_ERROR_NULL_VALUE = 3;
	public static int VT_INFO_ERROR_SHORT_LENGTH_VALUE = 4;
	public static int VT_INFO_ERROR_UNKNOWN  = 5;

	/**
	 * These are selector keys numbered 0 to 26 with no gaps, and VT_DB_BUILD_DATE at 23 falls
	 * between the sentence-pause and comma-pause keys.
	 */
	public static int VT_BUILD_DATE = 0;
	public static int VT_VERIFY_CODE = 1;
	public static int VT_MAX_CHANNEL = 2;
	public static int VT_DB_DIRECTORY = 3;
	public static int VT_LOAD_SUCCESS_CODE = 4;
	public static int VT_MAX_SPEAKER = 5;
	public static int VT_DEF_SPEAKER = 6;
	public static int VT_CODEPAGE = 7;
	public static int VT_DB_ACCESS_MODE = 8;
	public static int VT_FIXED_POINT_SUPPORT = 9;
	public static int VT_SAMPLING_FREQUENCY = 10;
	public static int VT_MAX_PITCH_RATE = 11;
	public static int VT_DEF_PITCH_RATE = 12;
	public static int VT_MIN_PITCH_RATE = 13;
	public static int VT_MAX_SPEED_RATE = 14;
	public static int VT_DEF_SPEED_RATE = 15;
	public static int VT_MIN_SPEED_RATE = 16;
	public static int VT_MAX_VOLUME = 17;
	public static int VT_DEF_VOLUME = 18;
	public static int VT_MIN_VOLUME = 19;
	public static int VT_MAX_SENT_PAUSE = 20;
	public static int VT_DEF_SENT_PAUSE = 21;
	public static int VT_MIN_SENT_PAUSE = 22;
	public static int VT_DB_BUILD_DATE = 23;
	public static int VT_MAX_COMMA_PAUSE = 24;
	public static int VT_DEF_COMMA_PAUSE = 25;
	public static int VT_MIN_COMMA_PAUSE = 26;


	static { 
		// This runs last in class initialization, after all fields above are set. On Linux or
		// Android the name maps to libvt_violeta_m16_64.so. A load failure aborts initialization,
		// so every later use of VIOLETA throws NoClassDefFoundError.
		System.loadLibrary("vt_violeta_m16_64");

	}  
}
