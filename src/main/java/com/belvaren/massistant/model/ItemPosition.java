/*
 * Position markers for an item; SkillThread starts with UNDEFINED.
 */
package com.belvaren.massistant.model;

public enum ItemPosition {

    FIRST,
    SECOND,
    PENULT,
    LAST,
    UNDEFINED

}
