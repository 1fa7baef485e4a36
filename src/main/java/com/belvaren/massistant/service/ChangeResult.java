/*
 * Outcome of a change: increased, decreased, unchanged, or failed.
 */
package com.belvaren.massistant.service;

enum ChangeResult {
	
	more, less, nochange, fail;
}
