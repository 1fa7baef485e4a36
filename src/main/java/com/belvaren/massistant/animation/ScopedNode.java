/*
 * Adds a parent link to AnimationTables, so each node can use the nearest animation or replacement
 * map up its chain. For example, a FrameSequence inherits from its AnimationFrame, which in turn
 * inherits from its AnimationLibrary.
 */
package com.belvaren.massistant.animation;

import java.util.Map;

public class ScopedNode extends AnimationTables {
    protected ScopedNode parent;

    public final Map resolveAnimations() {
        ScopedNode node;
        // The loop checks only nodes that still have a parent; the root's map is returned as is,
        // possibly null.
        for (node = this; node.parent != null; node = node.parent) {
            if (node.animations != null) {
                return node.animations;
            }
        }
        return node.animations;
    }

    public final Map resolveReplacements() {
        ScopedNode node;
        for (node = this; node.parent != null; node = node.parent) {
            if (node.replacements != null) {
                return node.replacements;
            }
        }
        return node.replacements;
    }

    public final AnimationTables getParent() {
        return this.parent;
    }
}
