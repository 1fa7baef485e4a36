/*
 * Maps ErrorKind ordinals to case numbers, errorPageUrl to 1 and failureDetected to 2. Each entry
 * is filled in its own try, so a constant missing at run time leaves only its slot at 0.
 */
package com.belvaren.massistant.service;

final class ErrorKindSwitchMap {

    static final int[] $SwitchMap$com$ifree$massistant$service$ErrorKind = new int[ErrorKind.values().length];

    static {
        try {
            $SwitchMap$com$ifree$massistant$service$ErrorKind[ErrorKind.errorPageUrl.ordinal()] = 1;
        } catch (final NoSuchFieldError ignored) {}
        try {
            $SwitchMap$com$ifree$massistant$service$ErrorKind[ErrorKind.failureDetected.ordinal()] = 2;
        } catch (final NoSuchFieldError ignored) {}
    }

}
