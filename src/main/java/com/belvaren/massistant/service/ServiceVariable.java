/*
 * Constant names for service-level variables; the spellings mix camelCase and underscores.
 */
package com.belvaren.massistant.service;

public enum ServiceVariable {

	voices, assistantsListHtml, assistantsReactList,
	selectedAssistant, assistants, assistantListTitle, selected_config_id, selected_suite, currentSuiteState, hasAvailableClothes, productInfo
}
