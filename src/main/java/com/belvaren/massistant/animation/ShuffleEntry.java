/*
 * One non-default key in AnimationFrame's shuffle pool, with a flag that resetShuffle clears.
 */
package com.belvaren.massistant.animation;

final class ShuffleEntry {
    String name;
    boolean used;

    private ShuffleEntry(String name) {
        this.name = name;
        this.used = false;
    }

    ShuffleEntry(String name, byte ignored) {
        this(name);
    }
}
