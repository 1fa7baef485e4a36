/*
 * Callbacks for skill loading: per-skill result with optional error text and exception,
 * enabled-state changes, and completion.
 */
package com.belvaren.massistant.skills;

import com.belvaren.massistant.skills.api.SkillInstallException;

public interface SkillListener {
    void onSkillLoaded(String skillId, String error, SkillInstallException exception);
    void onStateChanged(String skillId, boolean enabled);
    void onFinished();
}
