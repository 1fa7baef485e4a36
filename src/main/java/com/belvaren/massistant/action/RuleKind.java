package com.belvaren.massistant.action;

/**
 * Each kind selects one branch of the switch in VariableScope.handle.
 */
enum RuleKind {
  /** copies data received from an external component directly to a var */
  DATA,
  /** copies an expanded text to a var */
  LITERAL,
  /** evaluates an arithmetic operation on a var and a value */
  OPERATION,
  /** evaluates an arithmetic operation on a var with a specified weight */
  OPERATION_WITH_WEIGHT,
  /** just copies one value to another */
  VAR
}
