package org.ralraria.pathfinding;

import java.util.List;

/**
 * A set of nodes and the ways between them, searched by a {@link PathFinder}.
 */
public interface NavigationGraph<T extends NavigationNode> {

	public List<T> getNeighbors(T node, PathFinderOptions options);

	public boolean isWalkable(T node);

	/**
	 * Whether a straight line joins both nodes over walkable nodes only; false when either is null.
	 */
	public boolean lineOfSight(NavigationNode from, NavigationNode to);

	public float getMovementCost(T node1, T node2, PathFinderOptions options);
}
