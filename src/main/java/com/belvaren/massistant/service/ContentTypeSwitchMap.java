/*
 * Table indexed by EncodingType ordinal that gives encoded the case number 1; any other ordinal
 * reads 0, and a missing constant is caught as NoSuchFieldError and its slot left at 0.
 */
package com.belvaren.massistant.service;

final class ContentTypeSwitchMap {
    static final int[] $SwitchMap$com$ifree$massistant$service$EncodingType = new int[EncodingType.values().length];

    static {
        try {
            $SwitchMap$com$ifree$massistant$service$EncodingType[EncodingType.encoded.ordinal()] = 1;
        } catch (final NoSuchFieldError ignored) {}
    }
}
