/*
 * Statuses from auth replies; the names must match the server's "status" strings exactly.
 */
package com.belvaren.massistant.service.profile;

public enum AuthStatus {
	login, create, merge, update;
}
