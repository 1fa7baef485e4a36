/*
 * Thrown by ResponseParser.parse when a response names an undefined variable.
 */
package com.belvaren.massistant.skills.recognition;

public final class VariableException extends Exception {

    public VariableException(String msg) {
	super(msg);
    }

}
