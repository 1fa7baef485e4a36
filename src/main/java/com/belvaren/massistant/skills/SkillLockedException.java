/*
 * Unchecked, so skill code can throw it without declaring it; the second constructor keeps a cause
 * for chaining.
 */
package com.belvaren.massistant.skills;

/**
 * Thrown when a dialog is about to run a skill, or read a variable of a skill, that still needs
 * its setup (see SkillEntry.isSetupRequired).
 */
public final class SkillLockedException extends RuntimeException {

    public SkillLockedException(String message) {
        super(message);
    }

    public SkillLockedException(String message, Throwable cause) {
        super(message, cause);
    }
}
