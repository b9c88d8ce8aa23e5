package org.ralraria.pathfinding.grid.finders;

import org.ralraria.pathfinding.NavigationNode;
import org.ralraria.pathfinding.PathFinderOptions;
import org.ralraria.pathfinding.grid.GridCell;

public class GridFinderOptions extends PathFinderOptions {

	/** whether diagonal neighbours are searched too, 8 instead of 4 */
	public boolean allowDiagonal = true;

	public GridFinderOptions() {
		// Manhattan distance: the exact cost left on an open 4-neighbour grid.
		heuristic = new Heuristic() {
			@Override
			public float calculate(NavigationNode from, NavigationNode to) {
				GridCell a = (GridCell) from, b = (GridCell) to;
				return Math.abs(a.x - b.x) + Math.abs(a.y - b.y);
			}
		};
	}
}
