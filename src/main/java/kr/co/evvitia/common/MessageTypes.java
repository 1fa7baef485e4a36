/*
 * Integer codes for Handler messages: playback states and highlight and lipsync events in 1 to 6,
 * and button-release codes at 10 and 11.
 */
package kr.co.evvitia.common;

public class MessageTypes {
    public static final int MESSAGE_PLAY = 1;
    public static final int MESSAGE_PAUSE = 2;
    public static final int MESSAGE_STOP = 3;
    public static final int MESSAGE_RESUME = 4;
    public static final int MESSAGE_HIGHLIGHT = 5;
    public static final int MESSAGE_LIPSYNC = 6;

    public static final int MESSAGE_PLAYBUTTON_RELEASE = 10;
    public static final int MESSAGE_PAUSEBUTTON_RELEASE = 11;
}
