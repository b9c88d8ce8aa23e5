package org.ralraria.pathfinding;

/**
 * A node of a {@link NavigationGraph}. It keeps the search values of the last path finding job that
 * touched it, stamped with that job's id.
 */
public interface NavigationNode {

	public float getG();
	public void setG(float g);

	public float getH();
	public void setH(float h);

	public float getF();
	public void setF(float f);

	public NavigationNode getParent();
	public void setParent(NavigationNode parent);

	public int getOpenedOnJob();
	public void setOpenedOnJob(int job);

	public int getClosedOnJob();
	public void setClosedOnJob(int job);
}
