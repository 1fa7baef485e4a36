// Stand-in for the VoiceText Android wrapper's kr.co.evvitia.common.CallbackInterface (vendor SDK
// part, on no registry): receives playback events (1 play, 2 pause, 3 stop, 4 resume) with the PCM
// size and the Handler that plays.
package kr.co.evvitia.common;

public interface CallbackInterface {
	void invokeEvent(int code, int pcmSize, Object handler);
}
