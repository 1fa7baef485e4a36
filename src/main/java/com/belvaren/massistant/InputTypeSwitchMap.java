/*
 * Maps each ItemType ordinal to a case number from 1 to 4 for the four edit types; every other
 * ordinal stays 0.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.model.ItemType;

// Ordinal lookup table used by switches over ItemType.
final class InputTypeSwitchMap {
    /**
     * Indexed by ordinal and sized from values() at class load, so it has a slot for every
     * constant.
     */
    static final int[] $SwitchMap$com$ifree$massistant$model$ItemType;

    static {
        $SwitchMap$com$ifree$massistant$model$ItemType = new int[ItemType.values().length];

        // Each entry has its own try block, so a constant missing at run time leaves its slot at 0
        // without stopping the remaining entries.
        try {
            $SwitchMap$com$ifree$massistant$model$ItemType[ItemType.TEXT_EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$ifree$massistant$model$ItemType[ItemType.TWO_TEXT_EDITS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$ifree$massistant$model$ItemType[ItemType.DATE_EDIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            ;
        }

        try {
            $SwitchMap$com$ifree$massistant$model$ItemType[ItemType.TIME_EDIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            ;
        }

    }
}
