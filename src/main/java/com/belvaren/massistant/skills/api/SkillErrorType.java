/*
 * Enumerates the kinds of failure a skill install error can report.
 */
package com.belvaren.massistant.skills.api;

public enum SkillErrorType {
	UNKNOWN_METHOD,
	UNKNOWN_VARIABLE,
	INVALID_VAR_USAGE,
	EMPTY,
	DEPRECATED,
	UNKNOWN_FIELD,
	INSUFFICIENT_API_LEVEL;
}
