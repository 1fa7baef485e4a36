/*
 * Lists content kinds, of which VOICES is the only constant declared.
 */
package com.belvaren.massistant.service;

public enum ContentKind {
    VOICES(0);

    ContentKind(int code) {
    }
}
