/*
 * One directed edge, holding the name of the node it leads to and the label recorded when the edge
 * is walked.
 */
package com.belvaren.massistant.animation;

public final class GraphEdge {
    String target;
    String label;

    @Override
    public final String toString() {
        return this.target + ", " + this.label;
    }
}
