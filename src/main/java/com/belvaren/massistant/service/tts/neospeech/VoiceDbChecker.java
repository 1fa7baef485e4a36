/*
 * Reports whether a voice's database file exists in the external directory named by the
 * tts_db_path resource, using a fixed table from voice name to file name.
 */
package com.belvaren.massistant.service.tts.neospeech;

import android.content.Context;

import com.belvaren.massistant.R;
import com.belvaren.massistant.util.StorageDirs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class VoiceDbChecker {

	private static Map voiceDbFiles = new HashMap();

	static {
		voiceDbFiles.put("neospeech_paul", "tts_single_db_paul.vtdb");
		voiceDbFiles.put("neospeech_julie", "tts_single_db_julie.vtdb");
		voiceDbFiles.put("neospeech_violeta", "tts_single_db_violeta.vtdb");
	}

	public static boolean hasVoiceDb(Context context, String voice) {
		File dir = StorageDirs.getExternalDir(context,
				context.getResources().getString(R.string.tts_db_path));
		if (dir != null && dir.exists()) {
			// A voice outside the table gives a null child name, and the File constructor throws
			// NullPointerException for that.
			File file = new File(dir, (String) voiceDbFiles.get(voice));
			return file.exists();
		}
		return false;
	}
}
