// Stand-in for the VoiceText Android wrapper's kr.co.evvitia.lipsync.LipsyncConfig (vendor SDK
// part, on no registry): the phone table of the lipsync mode, kept as HighlightConfig keeps words.
package kr.co.evvitia.lipsync;

import java.util.Vector;

public class LipsyncConfig
{
	/** Set by the engine after each TextToBufferLipsync chunk. */
	public static String lipsyncMessage = null;
	public static boolean LipsyncOn = true;
	private static int cpuSleepFactor = 10;
	private static boolean lipsyncThreadRun = false;
	public static int curLipsyncPhoneIdx = 0;

	public static Vector vPhones = new Vector(180, 64);
	public static int totalPhoneInfoLength = 0;

	public static int MaxPhoneInfo = 0;

	public static int getCpuSleepFactor()
	{
		return cpuSleepFactor;
	}
	public static void setLipsyncThreadRun(boolean flag)
	{
		lipsyncThreadRun = flag;
	}
	public static boolean getLipsyncThreadRun()
	{
		return lipsyncThreadRun;
	}
	public static int getNoFilledPhoneInfo() {
		return vPhones.size();
	}
	public static void resetPhoneInfoTable() {
		vPhones.clear();
		totalPhoneInfoLength = 0;
		curLipsyncPhoneIdx = 0;
		MaxPhoneInfo = 0;
	}
	public static PhoneInfo getPhoneInfo(int i) {
		return (PhoneInfo) vPhones.get(i);
	}

	// Message format: max|valid|count|size|id|size|id...|count|size|id...   (max entries, each of
	// count phones)
	public static void UpdatePhoneInfo(String sMessage) {
		try {
			String[] msgArray = sMessage.split("\\|");
			int maxInfo = Integer.parseInt(msgArray[0]);
			MaxPhoneInfo = maxInfo;
			int pos = 2;
			for (int i = 0; i < maxInfo; i++) {
				int count = Integer.parseInt(msgArray[pos++]);
				long[] sizes = new long[count];
				int[] ids = new int[count];
				for (int z = 0; z < count; z++) {
					sizes[z] = Long.parseLong(msgArray[pos++]);
					ids[z] = Integer.parseInt(msgArray[pos++]);
				}
				if (vPhones.size() < maxInfo)
					vPhones.add(new PhoneInfo(count, sizes, ids));
				else
					((PhoneInfo) vPhones.get(i)).setPhoneData(count, sizes, ids);
			}
		} catch (Exception e) {
			String error = "Error in updating vPhones: " + e.toString();
		}
	}
}
