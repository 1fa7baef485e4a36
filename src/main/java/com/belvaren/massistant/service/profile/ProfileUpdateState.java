/*
 * States of the email field in update replies; the names must match the server's "email" strings
 * exactly.
 */
package com.belvaren.massistant.service.profile;

public enum ProfileUpdateState {
	wait, sent  
}
