/*
 * Tests AStarFinder on small grids built from strings, with four neighbours only, and BHeap
 * ordering cells by their f value after updates.
 */
package org.ralraria.pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.ralraria.pathfinding.finders.AStarFinder;
import org.ralraria.pathfinding.grid.GridCell;
import org.ralraria.pathfinding.grid.NavigationGrid;
import org.ralraria.pathfinding.grid.finders.GridFinderOptions;

public class PathFindingTest {

	/** '#' is a wall, rows given top first */
	static class Grid extends NavigationGrid<GridCell> {
		Grid(String... rows) {
			height = rows.length;
			width = rows[0].length();
			// Rows are given top first while y counts up from the bottom, so cell y reads row
			// height-1-y; nodes is indexed [x][y].
			nodes = new GridCell[width][height];
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					nodes[x][y] = new GridCell(x, y, rows[height - 1 - y].charAt(x) != '#');
		}
	}

	/**
	 * Gives the path as "x,y" strings, or null when AStarFinder finds none.
	 */
	static List<String> findPath(Grid grid, int x0, int y0, int x1, int y1) {
		GridFinderOptions options = new GridFinderOptions();
		options.allowDiagonal = false;
		List<GridCell> path = new AStarFinder<GridCell>(GridCell.class, options)
				.findPath(grid.getCell(x0, y0), grid.getCell(x1, y1), grid);
		if (path == null)
			return null;
		List<String> steps = new ArrayList<String>();
		for (GridCell cell : path)
			steps.add(cell.x + "," + cell.y);
		return steps;
	}

	@Test
	public void aStarTakesTheShortestWayAroundWallsOnFourNeighbours() {
		Grid grid = new Grid(
				"....",
				".##.",
				".#..",
				"..#.");
		// from the bottom left corner into the walls: up the left side and down the right one
		List<String> around = List.of("0,0", "0,1", "0,2", "0,3", "1,3", "2,3", "3,3", "3,2", "3,1", "2,1");
		// Ten cells: the start, three up, three right, two down and one left into 2,1.
		assertEquals(around, findPath(grid, 0, 0, 2, 1));
		// a second search on the same nodes gives the same path
		assertEquals(around, findPath(grid, 0, 0, 2, 1));
	}

	@Test
	public void aStarGivesNullWhenTheEndIsWalledOff() {
		Grid grid = new Grid(
				"..#.",
				".#..",
				"#...");
		// From 0,1 only 0,2 and 1,2 can be reached; walls close every other side.
		assertNull(findPath(grid, 0, 1, 3, 0));
	}

	@Test
	public void heapPopsInFOrderAfterUpdates() {
		BHeap<GridCell> heap = new BHeap<GridCell>((a, b) -> Float.compare(a.getF(), b.getF()));
		GridCell[] cells = new GridCell[6];
		float[] f = {5, 3, 8, 1, 9, 4};
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new GridCell(i, 0, true);
			cells[i].setF(f[i]);
			heap.add(cells[i]);
		}
		cells[4].setF(0);
		// The second argument to updateNode is the change in f: 0-9 for cell 4, and 7-1 for cell
		// 3.
		heap.updateNode(cells[4], -9);
		cells[3].setF(7);
		heap.updateNode(cells[3], 6);

		// Pops by f: 0, 3, 4, 5, 7, 8.
		int[] order = {4, 1, 5, 0, 3, 2};
		for (int index : order)
			assertEquals(cells[index], heap.pop());
		assertEquals(0, heap.size);
	}
}
