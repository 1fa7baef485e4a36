/*
 * Treats String data as a variable name and passes it to VariableScope.assign with a null value.
 * Any other data type is ignored.
 */
package com.belvaren.massistant.action;

import com.belvaren.massistant.MAssistantService;

/**
 * Allows to use and modify variables.
 */
public final class SetVariableAction extends VariableScope {

  public SetVariableAction(MAssistantService aService) {
    super(aService, null);
  }

  @Override
  public final void execute2(Object data) {
    if (data instanceof String) {
      assign((String) data, null);
    }
  }
}
