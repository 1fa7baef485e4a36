/*
 * A named vertex for ShortestPathFinder, holding its outgoing edges and a visited flag that marks
 * nodes already on the current search path.
 */
package com.belvaren.massistant.animation;

import java.util.ArrayList;
import java.util.List;

final class GraphNode {
    String name;
    boolean visited;
    final List edges = new ArrayList();

    private GraphNode(ShortestPathFinder finder) {
    }

    GraphNode(ShortestPathFinder finder, byte unused) {
        this(finder);
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
