/*
 * Integer request type codes 1 to 3 for playback, highlight and lip-sync.
 */
package kr.co.evvitia.common;

public class VTRequestConfig {
    public static final int REQ_TYPE_PLAYSOUND = 1;
    public static final int REQ_TYPE_HIIGLIGHT = 2;
    public static final int REQ_TYPE_LIPSYNC = 3;


}
