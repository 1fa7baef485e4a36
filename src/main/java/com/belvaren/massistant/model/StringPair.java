/*
 * Immutable pair: both strings are final and set only by the constructor. Either may be null.
 */
package com.belvaren.massistant.model;

import java.io.Serializable;

/**
 * An action of a reaction: its command and its argument.
 */
public class StringPair implements Serializable {

    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }

}
