/*
 * Supported account types; each constant's name becomes the type string of a re-typed Account.
 */
package com.belvaren.massistant.service.profile;

public enum AccountType {
	fb, gl, tw
}
