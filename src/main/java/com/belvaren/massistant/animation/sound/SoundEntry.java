package com.belvaren.massistant.animation.sound;

/**
 * Запись об одном звуке
 * @exclude
 */

class SoundEntry {
    /**
     * One Sound element from mapping.xml. The file name is relative to the sounds folder.
     */
    String fileName;
    String animationType;
}
