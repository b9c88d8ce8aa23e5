package org.ralraria.pathfinding;

import java.util.List;

public interface PathFinder<T extends NavigationNode> {

	/**
	 * @return the nodes from startNode to endNode, both included, or null when no path exists
	 */
	public List<T> findPath(T startNode, T endNode, NavigationGraph<T> graph);
}
