package org.ralraria.pathfinding;

public abstract class PathFinderOptions {

	/** estimates the cost left from a node to the end node */
	public Heuristic heuristic;

	public interface Heuristic {
		public float calculate(NavigationNode from, NavigationNode to);
	}
}
