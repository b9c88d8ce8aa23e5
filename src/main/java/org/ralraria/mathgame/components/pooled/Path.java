/*
 * Pooled list of tiles walked in order, with an index into it and a completion flag.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;
import com.badlogic.gdx.utils.Array;

import java.util.Collection;

import org.ralraria.mathgame.map.Tile;

public class Path extends PooledComponent {
	public Array<Tile> waypoints = new Array<Tile>(32);
	public boolean isCompleted;
	private int current;
	
	public Path(Collection<Tile> path){
		set( path );
	}
	
	/**
	 * A null path leaves the waypoint list empty.
	 */
	public Path(){
		this(null);
	}
	
	/**
	 * The list, index and completion flag are all reset, then tiles are copied in iteration order.
	 */
	public void set(Collection<Tile> path){
		waypoints.clear();
		current = 0;
		isCompleted = false;
		if(path != null && path.size() > 0){
			for(Tile t: path){
				waypoints.add(t);
			}
		}
	}

	public Tile getNext(){
		// The index is out of range on an empty path.
		return waypoints.get(current);
	}
	
	public Tile moveAndGetNext(){
		Tile waypoint = null;
		// With three waypoints, calls return tile 1, then tile 2; the third call sets isCompleted
		// and returns null without moving the index.
		if(current == waypoints.size-1){
			isCompleted = true;
		}else{
			waypoint = waypoints.get(++current);
		}
		
		return waypoint;
	}
	
	public boolean isEmpty(){
		return waypoints.size == 0;
	}
	


	@Override
	protected void reset() {
		waypoints.clear();
		isCompleted = false;
		current = 0;
	}

}
