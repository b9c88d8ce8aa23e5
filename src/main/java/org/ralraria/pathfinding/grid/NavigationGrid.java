package org.ralraria.pathfinding.grid;

import java.util.ArrayList;
import java.util.List;

import org.ralraria.pathfinding.NavigationGraph;
import org.ralraria.pathfinding.NavigationNode;
import org.ralraria.pathfinding.PathFinderOptions;
import org.ralraria.pathfinding.grid.finders.GridFinderOptions;

/**
 * A grid of cells, indexed nodes[x][y]. Subclasses size and fill it.
 */
public class NavigationGrid<T extends GridCell> implements NavigationGraph<T> {

	protected int width, height;
	protected T[][] nodes;

	private final List<T> neighbors = new ArrayList<T>(8);

	/**
	 * @return the cell at x, y, or null off the grid
	 */
	public T getCell(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height)
			return null;
		return nodes[x][y];
	}

	@Override
	public boolean isWalkable(T node) {
		return node != null && node.isWalkable();
	}

	/**
	 * The walkable cells beside the node: the 4 sides, and the 4 corners too when the options allow
	 * diagonals. The list is reused by the next call.
	 */
	@Override
	public List<T> getNeighbors(T node, PathFinderOptions options) {
		neighbors.clear();
		boolean diagonal = ((GridFinderOptions) options).allowDiagonal;
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if ((dx == 0 && dy == 0) || (!diagonal && dx != 0 && dy != 0))
					continue;
				T cell = getCell(node.x + dx, node.y + dy);
				if (isWalkable(cell))
					neighbors.add(cell);
			}
		}
		return neighbors;
	}

	/** straight-line distance between the cells */
	@Override
	public float getMovementCost(T node1, T node2, PathFinderOptions options) {
		return (float) Math.hypot(node1.x - node2.x, node1.y - node2.y);
	}

	/**
	 * Walks the cells that a line from one cell to the other crosses (Bresenham).
	 */
	@Override
	public boolean lineOfSight(NavigationNode from, NavigationNode to) {
		if (from == null || to == null)
			return false;
		int x = ((GridCell) from).x, y = ((GridCell) from).y;
		int x1 = ((GridCell) to).x, y1 = ((GridCell) to).y;
		int dx = Math.abs(x1 - x), dy = -Math.abs(y1 - y);
		int sx = x < x1 ? 1 : -1, sy = y < y1 ? 1 : -1;
		int err = dx + dy;
		while (true) {
			if (!isWalkable(getCell(x, y)))
				return false;
			if (x == x1 && y == y1)
				return true;
			int e2 = 2 * err;
			if (e2 >= dy) {
				err += dy;
				x += sx;
			}
			if (e2 <= dx) {
				err += dx;
				y += sy;
			}
		}
	}
}
