package com.belvaren.massistant.model;

/**
 * Kinds of condition returned by ConditionEvaluator.classify.
 */
public enum ConditionType {

    /**
     * Method based condition.
     */
    METHOD_BASED,
    /**
     * Field value-based condition.
     */
    FIELD_BASED,
    /**
     * Condition contains one or two arguments for comparing.
     */
    COMPARING_BASED,
    /**
     * Evaluates a variable from remote backend.
     */
    VARIABLE_BACKEND_REQUEST,
    /**
     * Evaluates from remote backend via GET query.
     */
    VARIABLE_BACKEND_GET_REQUEST,
    /**
     * Evaluates from remote backend via POST query.
     */
    VARIABLE_BACKEND_POST_REQUEST
}
