/*
 * Holds one grid cell's position and walkability, plus the values that A* reads and writes on it:
 * g, h and f, the parent link that backtrace follows, and the job ids that mark the cell as opened
 * or closed.
 */
package org.ralraria.pathfinding.grid;

import org.ralraria.pathfinding.NavigationNode;

/**
 * One cell of a {@link NavigationGrid}, at column x and row y.
 */
public class GridCell implements NavigationNode {

	public int x, y;
	private boolean walkable;

	private float g, h, f;
	private NavigationNode parent;
	/**
	 * Both start at 0, but AStarFinder increments jobId before using it and restarts from 1 after
	 * a wrap, so a new cell never counts as opened or closed.
	 */
	private int openedOnJob, closedOnJob;

	public GridCell(int x, int y, boolean walkable) {
		this.x = x;
		this.y = y;
		this.walkable = walkable;
	}

	public boolean isWalkable() {
		return walkable;
	}

	public void setWalkable(boolean walkable) {
		this.walkable = walkable;
	}

	public float getG() {
		return g;
	}

	public void setG(float g) {
		this.g = g;
	}

	public float getH() {
		return h;
	}

	public void setH(float h) {
		this.h = h;
	}

	public float getF() {
		return f;
	}

	public void setF(float f) {
		this.f = f;
	}

	public NavigationNode getParent() {
		return parent;
	}

	public void setParent(NavigationNode parent) {
		this.parent = parent;
	}

	public int getOpenedOnJob() {
		return openedOnJob;
	}

	public void setOpenedOnJob(int job) {
		openedOnJob = job;
	}

	public int getClosedOnJob() {
		return closedOnJob;
	}

	public void setClosedOnJob(int job) {
		closedOnJob = job;
	}
}
