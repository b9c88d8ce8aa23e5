package org.ralraria.pathfinding.finders;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.ralraria.pathfinding.BHeap;
import org.ralraria.pathfinding.NavigationGraph;
import org.ralraria.pathfinding.NavigationNode;
import org.ralraria.pathfinding.PathFinder;
import org.ralraria.pathfinding.PathFinderOptions;
import org.ralraria.pathfinding.Util;

/**
 * Theta* path finder that finds a sequence of nodes connecting
 * the two given nodes of a navigation graph.
 */
public abstract class ThetaStarFinder<T extends NavigationNode> implements PathFinder<T> {

	/**
	 * Stamps nodes as opened or closed per search, so node state needs no reset between searches.
	 */
	public int jobId;
	private PathFinderOptions defaultOptions;
	BHeap<T> openList;

	public ThetaStarFinder(Class<T> clazz, PathFinderOptions opt) {

		defaultOptions = opt;
    // Orders by f ascending, with null sorting before any node.
    openList = new BHeap<>(new Comparator<T>() {

      @Override
      public int compare(T o1, T o2) {
        return (o1 != null && o2 != null) ? Float.compare(o1.getF(), o2.getF()) : (o1 == o2 ? 0 : (o1 == null ? -1 : 1));
      }
    });
	}

  @Override
	public List<T> findPath(T startNode, T endNode, NavigationGraph<T> graph) {

		// set the `g` and `f` value of the start node to be 0
		// add the start node to the open list
		if (jobId == Integer.MAX_VALUE) {
			jobId = 0;
		}
		
		int job = ++jobId;

		List<T> neighbors = new ArrayList<>();

		startNode.setG(0);
		startNode.setF(0);
		// openList is a shared field, so findPath calls must not overlap on one instance.
		openList.clear();
		openList.add(startNode);

		startNode.setParent(null);
    startNode.setOpenedOnJob(job);

		// while the open list is not empty
		while (openList.size > 0) {
			
			// pop the position of node which has the minimum `f` value
			T currentNode = openList.pop();
			currentNode.setClosedOnJob(job);

			// Compares by reference; reaching endNode ends the search.
			if (currentNode == endNode) {
				return Util.backtrace(endNode);
			}

			// get neighbors of the current node
			neighbors.clear();
			neighbors.addAll(graph.getNeighbors(currentNode, defaultOptions));

			for (int i = 0, l = neighbors.size(); i < l; ++i) {
				T neighbor = neighbors.get(i);

				if (neighbor.getClosedOnJob() == job || !graph.isWalkable(neighbor)) {
					continue;
				}

				float ng, prevf;
				T parent;


				// Theta* step: if the parent sees the neighbor, link the neighbor directly to the
				// parent for an any-angle shortcut.
				if (graph.lineOfSight(currentNode.getParent(), neighbor)) {
					// parent's g plus the direct cost from the parent
					ng = currentNode.getParent().getG() + ((NavigationGraph)graph).getMovementCost(
							currentNode.getParent(), neighbor, defaultOptions);
					parent = (T) currentNode.getParent();
				} else {
					// current node's g plus the cost from the current node
					ng = currentNode.getG() + graph.getMovementCost(currentNode, neighbor, defaultOptions);
					parent = currentNode;
				}

				// check if the neighbor has not been opened or has a lower g value
				if (neighbor.getOpenedOnJob() != job || ng < neighbor.getG()) {
					prevf = neighbor.getF();
					
					neighbor.setG(ng);
					neighbor.setH(defaultOptions.heuristic.calculate(neighbor, endNode));
					neighbor.setF(neighbor.getG() + neighbor.getH());
					neighbor.setParent(parent);

					// if neighbor has not been added to open list add it
					if (neighbor.getOpenedOnJob() != job) {
						openList.add(neighbor);
						neighbor.setOpenedOnJob(job);
					} else {
						// The node is already in the heap, so it is repositioned by the change in
						// f, which is negative when improved.
						openList.updateNode(neighbor, neighbor.getF() - prevf);
					}
				}
			}
		}

		// failed to find a path
		return null;
	}
}
