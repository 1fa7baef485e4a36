/*
 * Checked exception that adds no fields; callers can tell it apart only by its type.
 */
package com.belvaren.massistant.service.social;

public final class AuthException extends Exception { }
