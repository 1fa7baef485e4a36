/*
 * Checked exception that carries a SkillErrorType, the skill id and the offending name along with
 * a readable message. The static factories fill in all three for common errors, so callers pass
 * only the name and the skill id.
 */
package com.belvaren.massistant.skills.api;

public final class SkillInstallException extends Exception {
	
	public final SkillErrorType error;
	public final String skillId;
	/**
	 * Holds the variable or method name; for API-level errors it holds the field name.
	 */
	public final String name;

	public SkillInstallException(SkillErrorType error, String msg, String skillId, String variableName) {
		super(msg);
		this.error = error;
		this.skillId = skillId;
		this.name = variableName;
	}

	public static SkillInstallException unknownMethod(String variableName, String skillId) {
		String message = String.format("Unknown method '%s'", variableName);
		return new SkillInstallException(SkillErrorType.UNKNOWN_METHOD, message, skillId, variableName);
	}

	public static SkillInstallException unknownVariable(String variableName, String skillId) {
		String message = String.format("Unknown variable '%s'", variableName);
		return new SkillInstallException(SkillErrorType.UNKNOWN_VARIABLE, message, skillId, variableName);
	}

	public static SkillInstallException insufficientApiLevel(int apiLevel, String field, String skillId) {
		// For example, level 3 and field "x" give the message "Insufficient API level 3 for 'x'".
		String message = String.format("Insufficient API level %d for '%s'", apiLevel, field);
		return new SkillInstallException(SkillErrorType.INSUFFICIENT_API_LEVEL, message, skillId, field);
	}

}
