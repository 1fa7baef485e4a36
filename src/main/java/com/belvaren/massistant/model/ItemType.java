/*
 * One constant per supported State Type attribute. SELECT is the default ScreenState type when
 * none is set.
 */
package com.belvaren.massistant.model;

/**
 * Kinds of dialog state, as ModelHandler maps them from a state's Type attribute.
 */
public enum ItemType {

    SELECT,
    TEXT_EDIT,
    DATE_EDIT,
    IF,
    OBSERVER,
    TIME_EDIT,
    TWO_TEXT_EDITS,
    MENU,
    WEB_SERVICE,
    MAGAZINE

}
