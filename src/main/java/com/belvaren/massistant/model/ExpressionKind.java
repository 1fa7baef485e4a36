package com.belvaren.massistant.model;

/**
 * Expression kinds.
 */
enum ExpressionKind {

    /**
     * Variable with cases:
     * {variable}[case1=value1|case2=value2]
     */
    VARIABLE_ALTERNATIVE_EXPRESSION,
    /**
     * Method call with cases:
     * {method(params...)[case=value|case2=value2]}
     */
    METHOD_ALTERNATIVE_EXPRESSION,
    /**
     * Random variant:
     * [case1|case2]
     */
    RANDOM_ALTERNATIVE_EXPRESSION,
    /**
     * Simple variable: {variable}
     */
    REGULAR_VARIABLE
}
