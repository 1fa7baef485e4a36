/*
 * Stores separator-delimited paths as nested maps keyed by segment, with a file becoming an empty
 * node. addPath splits at the first separator and recurses into the child for that prefix,
 * creating it if missing, so adding a path twice changes nothing. listChildren walks the tree the
 * same way and returns the names one level below the last segment, or null when any segment is
 * absent.
 */
package com.belvaren.massistant.skills;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// Tree of path segments, one node per directory or file name
class PathTree {
	private Map children = new HashMap();

	public void addPath(String path) {
		int index = path.indexOf(File.separator);
		if (index != -1) {
			String prefix = path.substring(0, index);

			PathTree tree = (PathTree) children.get(prefix);
			if (tree == null) {
				tree = new PathTree();
				children.put(prefix, tree);
			}

			tree.addPath(path.substring(index + 1));
		} else {
			PathTree tree = (PathTree) children.get(path);
			if (tree == null) {
				tree = new PathTree();
				children.put(path, tree);
			}
		}
	}

	public String[] listChildren(String path) {
		int index = path.indexOf(File.separator);
		if (index != -1) {
			String prefix = path.substring(0, index);

			PathTree tree = (PathTree) children.get(prefix);
			if (tree != null)
				return tree.listChildren(path.substring(index + 1));
		} else {
			PathTree tree = (PathTree) children.get(path);
			if (tree != null)
				return tree.listNames();
		}
		return null;
	}

	public String[] listNames() {
		// Order follows the HashMap and is unspecified.
		return (String[]) children.keySet().toArray(new String[children.size()]);
	}
}
