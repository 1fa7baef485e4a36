/*
 * Thrown by setVariable when a name matches no variable. assign swallows it.
 */
package com.belvaren.massistant.action;

public final class VariableAssignException extends Exception {

  public VariableAssignException(String selection) {
    super(selection);
  }
}
