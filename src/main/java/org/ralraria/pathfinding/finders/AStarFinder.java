package org.ralraria.pathfinding.finders;

import java.util.Comparator;
import java.util.List;

import org.ralraria.pathfinding.BHeap;
import org.ralraria.pathfinding.NavigationGraph;
import org.ralraria.pathfinding.NavigationNode;
import org.ralraria.pathfinding.PathFinder;
import org.ralraria.pathfinding.PathFinderOptions;
import org.ralraria.pathfinding.Util;

/**
 * A* path finder: expands the open node of lowest f = g + h until it reaches the end node.
 */
public class AStarFinder<T extends NavigationNode> implements PathFinder<T> {

	/**
	 * Stamps nodes as opened or closed per search, so node state needs no reset between searches.
	 * Shared by all finders, since a level that restarts searches its map with a new finder.
	 */
	public static int jobId;
	private PathFinderOptions defaultOptions;
	BHeap<T> openList;

	public AStarFinder(Class<T> clazz, PathFinderOptions opt) {
		defaultOptions = opt;
		openList = new BHeap<T>(new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				return Float.compare(o1.getF(), o2.getF());
			}
		});
	}

	@Override
	public List<T> findPath(T startNode, T endNode, NavigationGraph<T> graph) {
		if (jobId == Integer.MAX_VALUE) {
			jobId = 0;
		}
		int job = ++jobId;

		startNode.setG(0);
		startNode.setF(0);
		startNode.setParent(null);
		startNode.setOpenedOnJob(job);
		openList.clear();
		openList.add(startNode);

		while (openList.size > 0) {
			T currentNode = openList.pop();
			currentNode.setClosedOnJob(job);

			if (currentNode == endNode) {
				return Util.backtrace(endNode);
			}

			for (T neighbor : graph.getNeighbors(currentNode, defaultOptions)) {
				if (neighbor.getClosedOnJob() == job || !graph.isWalkable(neighbor)) {
					continue;
				}

				// getG() of a node may add a cost of its own, e.g. for crowded tiles.
				float ng = currentNode.getG() + graph.getMovementCost(currentNode, neighbor, defaultOptions);

				if (neighbor.getOpenedOnJob() != job || ng < neighbor.getG()) {
					float prevf = neighbor.getF();

					neighbor.setG(ng);
					neighbor.setH(defaultOptions.heuristic.calculate(neighbor, endNode));
					neighbor.setF(neighbor.getG() + neighbor.getH());
					neighbor.setParent(currentNode);

					if (neighbor.getOpenedOnJob() != job) {
						openList.add(neighbor);
						neighbor.setOpenedOnJob(job);
					} else {
						openList.updateNode(neighbor, neighbor.getF() - prevf);
					}
				}
			}
		}

		// failed to find a path
		return null;
	}
}
