/*
 * Immutable pair of display text and an integer value, both set only by the constructor.
 */
package com.belvaren.massistant.animation;

public final class Choice
{
    public Choice(String text, int value)
    {
        this.text = text;
        this.value = value;
    }

    public final String getText() {
        return text;
    }

    public final int getValue() {
        return value;
    }

    private String text;
    private int value;
}
