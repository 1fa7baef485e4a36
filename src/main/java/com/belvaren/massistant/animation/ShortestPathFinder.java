/*
 * Finds the route with the fewest edges between two named nodes of a labelled graph and returns
 * the labels along it. addEdge stores each connection as two directed edges, each with its own
 * label. findShortestPath resets the search state and runs a depth-first search over every simple
 * path, keeping the shortest one found. The search works through the shared fields currentPath,
 * target and shortestPath, and findShortestPath is synchronized over them.
 */
package com.belvaren.massistant.animation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ShortestPathFinder {

    private final Map nodes = new HashMap();
    private final LinkedList currentPath = new LinkedList();
    private GraphNode target;
    private List shortestPath;

    /**
     * For example, addEdge("a", "b", "x", "y") makes a walk from a to b record "x" and a walk from
     * b to a record "y".
     */
    public final void addEdge(final String beginVertex, final String endVertex, final String beginLabel, final String endLabel) {
        addDirectedEdge(beginVertex, endVertex, beginLabel);
        addDirectedEdge(endVertex, beginVertex, endLabel);
    }

    private void addDirectedEdge(final String beginVertex, final String endVertex, final String label) {
        GraphNode node = (GraphNode) nodes.get(beginVertex);
        if (node == null) {
            node = new GraphNode(this, (byte) 0);
            node.name = beginVertex;
            nodes.put(beginVertex, node);
        }
        final GraphEdge edge = new GraphEdge();
        edge.target = endVertex;
        edge.label = label;
        node.edges.add(edge);
    }

    private void search(final GraphNode node) {
        if (node.name.equals(target.name)) {
            // The best path is replaced only by a strictly shorter one, so among routes of equal
            // length the first found wins. An empty best means nothing has been found yet. When
            // the source equals the destination, the result is an empty list.
            if (this.shortestPath.isEmpty() || currentPath.size() < shortestPath.size()) {
                this.shortestPath = new LinkedList(currentPath);
            }
        } else {
            // Marking the node before recursing keeps paths simple, and clearing it afterwards
            // lets other branches pass through it. Because of this, the number of paths tried can
            // grow exponentially with graph density.
            node.visited = true;
            final Iterator edgeIter = node.edges.iterator();
            while (edgeIter.hasNext()) {
                final GraphEdge edge = (GraphEdge) edgeIter.next();
                final GraphNode nextNode = (GraphNode) nodes.get(edge.target);
                if (!nextNode.visited) {
                    // Each label is pushed before recursing and popped after, so currentPath
                    // always holds exactly the labels from the source to the node being searched.
                    currentPath.add(edge.label);
                    search(nextNode);
                    currentPath.removeLast();
                }
            }
            node.visited = false;
        }
    }

    public final synchronized List findShortestPath(final String source, final String destination) {
        List result;
        // An unknown endpoint returns an empty immutable list, the same result as two known nodes
        // with no route between them.
        if (!nodes.containsKey(source) || !nodes.containsKey(destination)) {
            result = Collections.emptyList();
        } else {
            for (Iterator nodeIter = nodes.values().iterator(); nodeIter.hasNext();)
                ((GraphNode) nodeIter.next()).visited = false;
            shortestPath = Collections.emptyList();
            currentPath.clear();
            GraphNode sourceNode = (GraphNode) nodes.get(source);
            target = (GraphNode) nodes.get(destination);
            search(sourceNode);
            result = shortestPath;
        }
        return result;
    }
}
