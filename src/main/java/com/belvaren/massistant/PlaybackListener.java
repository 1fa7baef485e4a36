package com.belvaren.massistant;

/**
 * Callback that receives a skill name together with its status string.
 */
public interface PlaybackListener {

	void onSkillUpdate(String skillName, String skillStatus);
}
