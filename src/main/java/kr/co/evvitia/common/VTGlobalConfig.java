/*
 * Holds the text-to-speech settings the app shares through static fields: a two-way mapping
 * between speaker names and numeric speaker IDs, a user dictionary index per speaker, and pitch,
 * speed, volume, pause and licensed values kept in memory and mirrored to a private
 * SharedPreferences file. getSpeakerID turns a name, or any string containing one, into an ID, and
 * getSpeakerName, setDictidx and getDictidx all switch on that ID. The five settings start at zero
 * or false, so loadVTConfig has to run before the getters return stored values. Each setter and
 * both saveVTConfig overloads update memory first and then commit to the file. The remaining
 * fields are integer codes for statuses, text and audio formats, and info request kinds.
 */
package kr.co.evvitia.common;

import android.content.Context;
import android.content.SharedPreferences;

public class VTGlobalConfig {
    /* Model Database */
    public static final String TTS_DB_3      = "JUNWOO";
    public static final String TTS_DB_8      = "SUJIN";
    public static final String TTS_DB_10     = "YUMI";
    public static final String TTS_DB_11     = "GYURI";
    public static final String TTS_DB_12     = "DAYOUNG";
    public static final String TTS_DB_13     = "CHORONG";
    public static final String TTS_DB_14     = "HYERYUN";
    public static final String TTS_DB_100    = "KATE";
    public static final String TTS_DB_101    = "PAUL";
    public static final String TTS_DB_103    = "JULIE";
    public static final String TTS_DB_200    = "LILY";
    public static final String TTS_DB_201    = "WANG";
    public static final String TTS_DB_202    = "HUI";
    public static final String TTS_DB_203    = "LIANG";
    public static final String TTS_DB_300    = "MIYU";
    public static final String TTS_DB_301    = "SHOW";
    public static final String TTS_DB_302    = "MISAKI";
    public static final String TTS_DB_303    = "HARUKA";
    public static final String TTS_DB_304    = "SAYAKA";
    public static final String TTS_DB_305    = "RYO";
    public static final String TTS_DB_400    = "VIOLETA";
    public static final String TTS_DB_500    = "BRIDGET";

    /**
     * Speaker IDs, which getSpeakerID returns and the switches below take. Each value equals the
     * numeric suffix of the matching TTS_DB_ name constant: TTS_DB_100 is "KATE" and TTS_KATE_DB
     * is 100.
     */
    public static final int TTS_JUNWOO_DB      = 3;
    public static final int TTS_SUJIN_DB       = 8;
    public static final int TTS_YUMI_DB        = 10;
    public static final int TTS_GYURI_DB       = 11;
    public static final int TTS_DAYOUNG_DB     = 12;
    public static final int TTS_CHORONG_DB     = 13;
    public static final int TTS_HYERYUN_DB     = 14;
   public static final int TTS_KATE_DB        = 100;
    public static final int TTS_PAUL_DB        = 101;
    public static final int TTS_JULIE_DB       = 103;
    public static final int TTS_LILY_DB        = 200;
    public static final int TTS_WANG_DB        = 201;
    public static final int TTS_HUI_DB         = 202;
    public static final int TTS_LIANG_DB       = 203;
    public static final int TTS_MIYU_DB        = 300;
    public static final int TTS_SHOW_DB        = 301;
    public static final int TTS_MISAKI_DB      = 302;
    public static final int TTS_HARUKA_DB      = 303;
    public static final int TTS_SAYAKA_DB      = 304;
    public static final int TTS_RYO_DB         = 305;
    public static final int TTS_VIOLETA_DB     = 400;
    public static final int TTS_BRIDGET_DB     = 500;

    /* Dictidx */
    public static int DICTIDX_JUNWOO      = -1;
    /**
     * Dictionary indexes, one per speaker, written only through setDictidx and read through
     * getDictidx. Every speaker starts at -1, and getDictidx returns that -1 until setDictidx
     * stores another value for the same ID.
     */
    public static int DICTIDX_SUJIN       = -1;
    public static int DICTIDX_YUMI        = -1;
    public static int DICTIDX_GYURI       = -1;
    public static int DICTIDX_DAYOUNG     = -1;
    public static int DICTIDX_CHORONG     = -1;
    public static int DICTIDX_HYERYUN     = -1;
    public static int DICTIDX_KATE        = -1;
    public static int DICTIDX_PAUL        = -1;
    public static int DICTIDX_JULIE       = -1;
    public static int DICTIDX_LILY        = -1;
    public static int DICTIDX_WANG        = -1;
    public static int DICTIDX_HUI         = -1;
    public static int DICTIDX_LIANG       = -1;
    public static int DICTIDX_MIYU        = -1;
    public static int DICTIDX_SHOW        = -1;
    public static int DICTIDX_MISAKI      = -1;
    public static int DICTIDX_HARUKA      = -1;
    public static int DICTIDX_SAYAKA      = -1;
    public static int DICTIDX_RYO         = -1;
    public static int DICTIDX_VIOLETA     = -1;
    public static int DICTIDX_BRIDGET     = -1;

    /**
     * These cached settings hold 0 and false until loadVTConfig, a setter or saveVTConfig runs.
     * loadVTConfig's defaults for absent keys are 100, 100, 100, 687 and false, so reading before
     * loading gives different values than reading after.
     */
    private static int pitch = 0;
    private static int speed= 0;
    private static int volume = 0;
    private static int pause = 0;
    private static boolean licensed = false;

    /**
     * Maps a speaker name to its ID by substring search, so a path or label that contains the name
     * also matches.
     */
    public static int getSpeakerID(String speaker) {
        int speakerID = 0;
        // A null or empty string returns 0 without searching, the same result as a string that
        // matches no name.
        if (speaker == null || speaker.length() == 0)
            return speakerID;

        // The checks run in a fixed order and the first name found wins. The match is
        // case-sensitive: "voice_KATE" gives 100, but "kate" matches nothing and gives 0.
        if (speaker.indexOf(TTS_DB_3) >= 0) speakerID = TTS_JUNWOO_DB;
        else if (speaker.indexOf(TTS_DB_8) >= 0) speakerID = TTS_SUJIN_DB;
        else if (speaker.indexOf(TTS_DB_10) >= 0) speakerID = TTS_YUMI_DB;
        else if (speaker.indexOf(TTS_DB_11) >= 0) speakerID = TTS_GYURI_DB;
        else if (speaker.indexOf(TTS_DB_12) >= 0) speakerID = TTS_DAYOUNG_DB;
        else if (speaker.indexOf(TTS_DB_13) >= 0) speakerID = TTS_CHORONG_DB;
        else if (speaker.indexOf(TTS_DB_14) >= 0) speakerID = TTS_HYERYUN_DB;
        else if (speaker.indexOf(TTS_DB_100) >= 0) speakerID = TTS_KATE_DB;
        else if (speaker.indexOf(TTS_DB_101) >= 0) speakerID = TTS_PAUL_DB;
        else if (speaker.indexOf(TTS_DB_103) >= 0) speakerID = TTS_JULIE_DB;
        else if (speaker.indexOf(TTS_DB_200) >= 0) speakerID = TTS_LILY_DB;
        else if (speaker.indexOf(TTS_DB_201) >= 0) speakerID = TTS_WANG_DB;
        else if (speaker.indexOf(TTS_DB_202) >= 0) speakerID = TTS_HUI_DB;
        else if (speaker.indexOf(TTS_DB_203) >= 0) speakerID = TTS_LIANG_DB;
        else if (speaker.indexOf(TTS_DB_300) >= 0) speakerID = TTS_MIYU_DB;
        else if (speaker.indexOf(TTS_DB_301) >= 0) speakerID = TTS_SHOW_DB;
        else if (speaker.indexOf(TTS_DB_302) >= 0) speakerID = TTS_MISAKI_DB;
        else if (speaker.indexOf(TTS_DB_303) >= 0) speakerID = TTS_HARUKA_DB;
        else if (speaker.indexOf(TTS_DB_304) >= 0) speakerID = TTS_SAYAKA_DB;
        else if (speaker.indexOf(TTS_DB_305) >= 0) speakerID = TTS_RYO_DB;
        else if (speaker.indexOf(TTS_DB_400) >= 0) speakerID = TTS_VIOLETA_DB;
        else if (speaker.indexOf(TTS_DB_500) >= 0) speakerID = TTS_BRIDGET_DB;
        // Stays 0 when no name was found. 0 is not a speaker ID, and getSpeakerName and getDictidx
        // both treat it as invalid.
        return speakerID;
    }

    /**
     * Inverse of getSpeakerID. For example, 301 gives "SHOW" and 3 gives "JUNWOO".
     */
    public static String getSpeakerName(int speakerID) {
        // Zero and negative IDs return null before the switch is reached.
        if (speakerID <= 0)
            return null;

        // A positive ID with no case, such as 4, leaves this null, so callers get null for any
        // unknown ID.
        String speaker = null;
        switch (speakerID) {
            case TTS_JUNWOO_DB: speaker = TTS_DB_3;
                break;
            case TTS_SUJIN_DB: speaker = TTS_DB_8;
                break;
            case TTS_YUMI_DB: speaker = TTS_DB_10;
                break;
            case TTS_GYURI_DB: speaker = TTS_DB_11;
                break;
            case TTS_DAYOUNG_DB: speaker = TTS_DB_12;
                break;
            case TTS_CHORONG_DB: speaker = TTS_DB_13;
                break;
            case TTS_HYERYUN_DB: speaker = TTS_DB_14;
                break;
            case TTS_KATE_DB: speaker = TTS_DB_100;
                break;
            case TTS_PAUL_DB: speaker = TTS_DB_101;
                break;
            case TTS_JULIE_DB: speaker = TTS_DB_103;
                break;
            case TTS_LILY_DB: speaker = TTS_DB_200;
                break;
            case TTS_WANG_DB: speaker = TTS_DB_201;
                break;
            case TTS_HUI_DB: speaker = TTS_DB_202;
                break;
            case TTS_LIANG_DB: speaker = TTS_DB_203;
                break;
            case TTS_MIYU_DB: speaker = TTS_DB_300;
                break;
            case TTS_SHOW_DB: speaker = TTS_DB_301;
                break;
            case TTS_MISAKI_DB: speaker = TTS_DB_302;
                break;
            case TTS_HARUKA_DB: speaker = TTS_DB_303;
                break;
            case TTS_SAYAKA_DB: speaker = TTS_DB_304;
                break;
            case TTS_RYO_DB: speaker = TTS_DB_305;
                break;
            case TTS_VIOLETA_DB: speaker = TTS_DB_400;
                break;
            case TTS_BRIDGET_DB: speaker = TTS_DB_500;
                break;
        }
        return speaker;
    }

    /**
     * Stores dictidx for one speaker. An ID with no case, such as 0 or 7, matches nothing and is
     * dropped without any error or return value, so the caller cannot tell that nothing was
     * stored.
     */
    public static void setDictidx(int speakerID, int dictidx) {
        switch (speakerID) {
            case TTS_JUNWOO_DB: DICTIDX_JUNWOO = dictidx;
                break;
            case TTS_SUJIN_DB: DICTIDX_SUJIN = dictidx;
                break;
            case TTS_YUMI_DB: DICTIDX_YUMI = dictidx;
                break;
            case TTS_GYURI_DB: DICTIDX_GYURI = dictidx;
                break;
            case TTS_DAYOUNG_DB: DICTIDX_DAYOUNG = dictidx;
                break;
            case TTS_CHORONG_DB: DICTIDX_CHORONG = dictidx;
                break;
            case TTS_HYERYUN_DB: DICTIDX_HYERYUN = dictidx;
                break;
            case TTS_KATE_DB: DICTIDX_KATE = dictidx;
                break;
            case TTS_PAUL_DB: DICTIDX_PAUL = dictidx;
                break;
            case TTS_JULIE_DB: DICTIDX_JULIE = dictidx;
                break;
            case TTS_LILY_DB: DICTIDX_LILY = dictidx;
                break;
            case TTS_WANG_DB: DICTIDX_WANG = dictidx;
                break;
            case TTS_HUI_DB: DICTIDX_HUI = dictidx;
                break;
            case TTS_LIANG_DB: DICTIDX_LIANG = dictidx;
                break;
            case TTS_MIYU_DB: DICTIDX_MIYU = dictidx;
                break;
            case TTS_SHOW_DB: DICTIDX_SHOW = dictidx;
                break;
            case TTS_MISAKI_DB: DICTIDX_MISAKI = dictidx;
                break;
            case TTS_HARUKA_DB: DICTIDX_HARUKA = dictidx;
                break;
            case TTS_SAYAKA_DB: DICTIDX_SAYAKA = dictidx;
                break;
            case TTS_RYO_DB: DICTIDX_RYO = dictidx;
                break;
            case TTS_VIOLETA_DB: DICTIDX_VIOLETA = dictidx;
                break;
            case TTS_BRIDGET_DB: DICTIDX_BRIDGET = dictidx;
                break;
        }
    }

    public static int getDictidx(int speakerID) {
        // -55 is returned for a non-positive ID and for any positive ID with no case. It is
        // distinct from the -1 starting value, so a caller can tell an unknown speaker from a
        // known speaker with no index stored.
        int dictidx = -55;
        if (speakerID <= 0)
            return dictidx;

        switch (speakerID) {
            case TTS_JUNWOO_DB: dictidx = DICTIDX_JUNWOO;
                break;
            case TTS_SUJIN_DB: dictidx = DICTIDX_SUJIN;
                break;
            case TTS_YUMI_DB: dictidx = DICTIDX_YUMI;
                break;
            case TTS_GYURI_DB: dictidx = DICTIDX_GYURI;
                break;
            case TTS_DAYOUNG_DB: dictidx = DICTIDX_DAYOUNG;
                break;
            case TTS_CHORONG_DB: dictidx = DICTIDX_CHORONG;
                break;
            case TTS_HYERYUN_DB: dictidx = DICTIDX_HYERYUN;
                break;
            case TTS_KATE_DB: dictidx = DICTIDX_KATE;
                break;
            case TTS_PAUL_DB: dictidx = DICTIDX_PAUL;
                break;
            case TTS_JULIE_DB: dictidx = DICTIDX_JULIE;
                break;
            case TTS_LILY_DB: dictidx = DICTIDX_LILY;
                break;
            case TTS_WANG_DB: dictidx = DICTIDX_WANG;
                break;
            case TTS_HUI_DB: dictidx = DICTIDX_HUI;
                break;
            case TTS_LIANG_DB: dictidx = DICTIDX_LIANG;
                break;
            case TTS_MIYU_DB: dictidx = DICTIDX_MIYU;
                break;
            case TTS_SHOW_DB: dictidx = DICTIDX_SHOW;
                break;
            case TTS_MISAKI_DB: dictidx = DICTIDX_MISAKI;
                break;
            case TTS_HARUKA_DB: dictidx = DICTIDX_HARUKA;
                break;
            case TTS_SAYAKA_DB: dictidx = DICTIDX_SAYAKA;
                break;
            case TTS_RYO_DB: dictidx = DICTIDX_RYO;
                break;
            case TTS_VIOLETA_DB: dictidx = DICTIDX_VIOLETA;
                break;
            case TTS_BRIDGET_DB: dictidx = DICTIDX_BRIDGET;
                break;
        }
        return dictidx;
    }

    /**
     * Starts at 0, and nothing in this class assigns it.
     */
    public static int audioTrackMinBufferSize = 0;

    /**
     * Text format codes.
     */
    public static int VT_TEXT_FMT_PLAIN_TEXT = 0x00;
    public static int VT_TEXT_FMT_JEITA = 0x04;

    /**
     * Status codes for loading a speaker. Success is 0 and failures are 1 to 11. Like the other
     * code fields below, these are not final, so Java does not accept them as switch case labels.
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


    /**
     * The user dictionary results use the opposite convention from the load status codes: success
     * is 1 and failures are negative. A result of 0 is therefore neither success nor one of these
     * errors.
     */
    public static int VT_LOAD_USERDICT_SUCCESS = 1;
    public static int VT_LOAD_USERDICT_ERROR_INVALID_INDEX = -1;
    public static int VT_LOAD_USERDICT_ERROR_INDEX_BUSY = -2;
    public static int VT_LOAD_USERDICT_ERROR_LOAD_FAIL = -3;
    public static int VT_LOAD_USERDICT_ERROR_UNKNOWN = -4;

    /**
     * Results for unloading a user dictionary: 1 on success, negative values on failure.
     */
    public static int VT_UNLOAD_USERDICT_SUCCESS = 1;
    public static int VT_UNLOAD_USERDICT_ERROR_NULL_INDEX = -1;
    public static int VT_UNLOAD_USERDICT_ERROR_INVALID_INDEX = -2;
    public static int VT_UNLOAD_USERDICT_ERROR_UNKNOWN = -3;

    /**
     * Results for the file output calls: 1 on success, -1 to -7 on failure.
     */
    public static int VT_FILE_API_SUCCESS = 1;
    public static int VT_FILE_API_ERROR_INVALID_FORMAT = -1;
    public static int VT_FILE_API_ERROR_CREATE_THREAD = -2;
    public static int VT_FILE_API_ERROR_NULL_TEXT = -3;
    public static int VT_FILE_API_ERROR_EMPTY_TEXT = -4;
    public static int VT_FILE_API_ERROR_DB_NOT_LOADED = -5;
    public static int VT_FILE_API_ERROR_OUT_FILE_OPEN = -6;
    public static int VT_FILE_API_ERROR_UNKNOWN = -7;

    /**
     * Output format codes for file output. The values skip 6.
     */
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
     * These copy the first four file format values once, when the class is initialized. Because
     * the source fields are not final, assigning a new value to a VT_FILE_API_FMT_ field later
     * leaves these unchanged.
     */
    public static int VT_BUFFER_API_FMT_S16PCM = VT_FILE_API_FMT_S16PCM;
    public static int VT_BUFFER_API_FMT_ALAW = VT_FILE_API_FMT_ALAW;
    public static int VT_BUFFER_API_FMT_MULAW = VT_FILE_API_FMT_MULAW;
    public static int VT_BUFFER_API_FMT_DADPCM = VT_FILE_API_FMT_DADPCM;

    /**
     * Info request results: 0 on success, 1 to 5 on failure.
     */
    public static int VT_INFO_SUCCESS = 0;
    public static int VT_INFO_ERROR_NOT_SUPPORTED_REQUEST = 1;
    public static int VT_INFO_ERROR_INVALID_REQUEST = 2;
    public static int VT_INFO_ERROR_NULL_VALUE = 3;
    public static int VT_INFO_ERROR_SHORT_LENGTH_VALUE = 4;
    public static int VT_INFO_ERROR_UNKNOWN = 5;

    /**
     * Info request kinds, numbered 0 to 26 without gaps.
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


    /* Pitch, Speed, Volume */
    public static int getPitch() {
        // Returns only the cached value without reading the preferences file, so it is 0 until a
        // load, set or save has run.
        return pitch;
    }

    /**
     * Caches the value, then writes it under "pitch". commit() writes synchronously and blocks the
     * calling thread until the write finishes.
     */
    public static void setPitch(Context context, int pitch) {
        VTGlobalConfig.pitch = pitch;

        // Mode 0 is Context.MODE_PRIVATE. Every method here opens the same "vt_ini" file, so their
        // keys share one store.
        SharedPreferences pref = context.getSharedPreferences(VT_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        // This key must stay identical to the one loadVTConfig reads, or a saved pitch is not read
        // back on the next load.
        editor.putInt("pitch", VTGlobalConfig.pitch);
        editor.commit();
    }

    public static int getSpeed() {
        return speed;
    }

    /**
     * Same pattern as setPitch, under the key "speed".
     */
    public static void setSpeed(Context context, int speed) {
        VTGlobalConfig.speed = speed;

        SharedPreferences pref = context.getSharedPreferences(VT_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("speed", VTGlobalConfig.speed);
        editor.commit();
    }

    public static int getVolume() {
        return volume;
    }

    /**
     * Same pattern as setPitch, under the key "volume".
     */
    public static void setVolume(Context context, int volume) {
        VTGlobalConfig.volume = volume;

        SharedPreferences pref = context.getSharedPreferences(VT_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("volume", VTGlobalConfig.volume);
        editor.commit();
    }

    public static int getPause() {
        return pause;
    }

    /**
     * Same pattern as setPitch, under the key "pause".
     */
    public static void setPause(Context context, int pause) {
        VTGlobalConfig.pause = pause;
        SharedPreferences pref = context.getSharedPreferences(VT_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("pause", VTGlobalConfig.pause);
        editor.commit();
    }

    public static boolean getLicensed() {
        return licensed;
    }

    /**
     * Stored with putBoolean, so it has to be read with getBoolean, as loadVTConfig does.
     */
    public static void setLicensed(Context context, boolean licensed) {
        VTGlobalConfig.licensed = licensed;

        SharedPreferences pref = context.getSharedPreferences(VT_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("licensed", VTGlobalConfig.licensed);
        editor.commit();
    }

    /**
     * Replaces all five cached values from the file. A key that was never saved takes its default:
     * on a first run with an empty file this yields pitch 100, speed 100, volume 100, pause 687
     * and licensed false.
     */
    public static void loadVTConfig(Context context) {
        SharedPreferences pref = context.getSharedPreferences(VT_PREF, 0);
        VTGlobalConfig.pitch = pref.getInt("pitch", 100);
        VTGlobalConfig.speed = pref.getInt("speed", 100);
        VTGlobalConfig.volume = pref.getInt("volume", 100);
        VTGlobalConfig.pause = pref.getInt("pause", 687);
        VTGlobalConfig.licensed = pref.getBoolean("licensed", false);
    }

    /**
     * Caches and writes the four numeric settings in a single commit. The licensed value is
     * untouched, both in memory and in the file.
     */
    public static void saveVTConfig(Context context, int pitch, int speed, int volume, int pause) {
        SharedPreferences pref = context.getSharedPreferences(VT_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        VTGlobalConfig.pitch = pitch;
        VTGlobalConfig.speed = speed;
        VTGlobalConfig.volume = volume;
        VTGlobalConfig.pause = pause;
        editor.putInt("pitch", VTGlobalConfig.pitch);
        editor.putInt("speed", VTGlobalConfig.speed);
        editor.putInt("volume", VTGlobalConfig.volume);
        editor.putInt("pause", VTGlobalConfig.pause);
        editor.commit();
    }

    /**
     * Same as the four-value overload, but also caches and writes licensed, so all five keys go
     * out in one commit.
     */
    public static void saveVTConfig(Context context, int pitch, int speed, int volume, int pause, boolean licensed) {
        SharedPreferences pref = context.getSharedPreferences(VT_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        VTGlobalConfig.pitch = pitch;
        VTGlobalConfig.speed = speed;
        VTGlobalConfig.volume = volume;
        VTGlobalConfig.pause = pause;
        VTGlobalConfig.licensed = licensed;

        editor.putInt("pitch", VTGlobalConfig.pitch);
        editor.putInt("speed", VTGlobalConfig.speed);
        editor.putInt("volume", VTGlobalConfig.volume);
        editor.putInt("pause", VTGlobalConfig.pause);
        editor.putBoolean("licensed", VTGlobalConfig.licensed);
        editor.commit();
    }

    /**
     * A compile-time constant, so the methods above can use it regardless of where it is declared.
     * It is the name of the preferences file that all settings use.
     */
    private static final String VT_PREF = "vt_ini";
}
