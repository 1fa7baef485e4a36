package com.belvaren.massistant.skills.recognition;

import android.content.Intent;

/**
 * Carries skill recognition result.
 */
public final class SkillResult {

    public final String skillId;
    public final String state;
    public final String reactText;

    public SkillResult(ResponseParser owner, String skillId, String state, String reactText, int revision) {
	this.skillId = skillId;
	this.state = state;
	this.reactText = reactText;
    }

    /**
     * Adds fields from this result to given intent.
     *
     * @param intent intent to fill
     * @return intent modified
     */
    public final Intent putInto(Intent intent) {
	// Receivers must read these three extras by these exact keys; state uses its own key prefix.
	intent.putExtra("com.belvaren.everfriends.extra.STATE", state);
	intent.putExtra("com.belvaren.massistant.extra.REACT_TEXT", reactText);
	intent.putExtra("com.belvaren.massistant.extra.EXTRA_SKILL_ID", skillId);
	return intent;
    }

}
