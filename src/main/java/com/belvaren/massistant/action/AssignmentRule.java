/*
 * Pairs a regex with the rule kind that says how VariableScope evaluates a matching assignment.
 */
package com.belvaren.massistant.action;

import java.util.regex.Pattern;

final class AssignmentRule {

  Pattern pattern;
  RuleKind kind;

  public AssignmentRule(Pattern pattern, RuleKind kind) {
    this.pattern = pattern;
    this.kind = kind;
  }
}
