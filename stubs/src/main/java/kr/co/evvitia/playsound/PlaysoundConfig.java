// Stand-in for the VoiceText Android wrapper's kr.co.evvitia.playsound.PlaysoundConfig (vendor SDK
// part, on no registry): the polling interval of the play thread, as HighlightConfig keeps it.
package kr.co.evvitia.playsound;

public class PlaysoundConfig {
	private static int cpuSleepFactor = 10;

	/** Milliseconds the play thread sleeps between polls. */
	public static int getCpuSleepFactor() {
		return cpuSleepFactor;
	}
}
