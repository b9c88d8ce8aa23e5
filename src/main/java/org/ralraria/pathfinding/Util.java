package org.ralraria.pathfinding;

import java.util.LinkedList;
import java.util.List;

public class Util {

	/**
	 * Follows the parents from the end node back to the start node.
	 * @return the path in walking order, start node first
	 */
	@SuppressWarnings("unchecked")
	public static <T extends NavigationNode> List<T> backtrace(T node) {
		LinkedList<T> path = new LinkedList<T>();
		while (node != null) {
			path.addFirst(node);
			node = (T) node.getParent();
		}
		return path;
	}
}
