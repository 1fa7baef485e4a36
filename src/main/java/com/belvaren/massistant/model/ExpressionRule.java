/*
 * Pairs a regex with the ExpressionKind VariableExpander applies when it matches an expression.
 */
package com.belvaren.massistant.model;

import java.util.regex.Pattern;

final class ExpressionRule {

    Pattern pattern;
    ExpressionKind kind;

    public ExpressionRule(Pattern pattern, ExpressionKind kind) {

        this.pattern = pattern;
        this.kind = kind;
    }

}
