/*
 * Steers entities along a tile path toward one of the map's goal tiles, running every 0.01 seconds
 * of world time rather than every frame. When an entity has no path and has not completed one, an
 * A* search without diagonal moves finds a path to a randomly chosen goal. On each pass the
 * velocity points at the next path tile, and the path advances once the entity is within 0.15
 * meters of that tile's world position.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.IntervalEntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.List;

import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.components.pooled.Animator;
import org.ralraria.mathgame.components.pooled.Path;
import org.ralraria.mathgame.components.pooled.Spatial;
import org.ralraria.mathgame.components.pooled.Velocity;
import org.ralraria.mathgame.map.Tile;
import org.ralraria.mathgame.map.TileMap;
import org.ralraria.pathfinding.PathFinder;
import org.ralraria.pathfinding.finders.AStarFinder;
import org.ralraria.pathfinding.grid.finders.GridFinderOptions;

public class PathFindingSystem extends
		IntervalEntityProcessingSystem {

	@Wire
	ComponentMapper<Animator> am;
	@Wire
	ComponentMapper<Path> pm;
	@Wire
	ComponentMapper<Spatial> sm;
	@Wire
	ComponentMapper<Velocity> vm;
	
	private final Vector2 tmp = new Vector2();

	private PathFinder<Tile> pathFinder;
	private TileMap map;
	
	@SuppressWarnings("unchecked")
	public PathFindingSystem(TileMap map) {
		super(
				Aspect.getAspectForAll(Path.class, 
										Spatial.class, 
										Velocity.class),
				0.01f);

		GridFinderOptions opt = new GridFinderOptions();
		opt.allowDiagonal = false; // disable diagonal searches

		this.pathFinder = new AStarFinder<Tile>(Tile.class, opt);
		
		this.map = map;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void process(Entity e) {
		Path p = pm.get(e);		
		Spatial sp = sm.get(e);
		
		Tile current = map.getTileAtPosition(sp.coords.x, sp.coords.y);
		
		if(p.isEmpty() && !p.isCompleted) {					
			Array<Tile> probableEndTiles = map.getGoalTiles();
			int endIdx = -1;
			List<Tile> path = null;
		
		
			// A goal that yields no path is retried only after a different random index comes up,
			// because an index equal to the last one is skipped.
			while(path == null){
				int newAttemp = MathUtils.random(probableEndTiles.size -1);
				
				if(newAttemp != endIdx){
					endIdx = newAttemp;
					Tile end = probableEndTiles.get(endIdx);
					
					path = this.pathFinder.findPath(current, end, map);
				}
			}			
			
			p.set(path);
		}			
	
			//move
			
			Tile next = p.getNext();
			
			Velocity vel = vm.get(e);
						
			// While the entity stands on a tile other than the next path tile, velocity points
			// from the current tile to it, each axis scaled by max times modifier.
			if(current != next){
				vel.current.set(next.x, next.y).sub(current.x, current.y).nor().scl(vel.max.x * vel.modifier, vel.max.y * vel.modifier);
			}
			else {
				tmp.set(sp.coords).scl(Constants.PIXELS_PER_METER);
				
				float length = tmp.dst(next.worldPosition) * Constants.METERS_PER_PIXEL;
				
				if(length > 0.15f){
					return;
				}
				
				// A null next tile means the path is used up and the entity stops. Otherwise the
				// new heading is only computed into tmp here, and the velocity turns on a later
				// pass, once the tile under the entity differs from the next one.
				next = p.moveAndGetNext();

				if(next == null){					
					vel.current.scl(0);
				}
				else{					
					tmp.set(next.x, next.y).sub(current.x, current.y).nor().scl(vel.max.x * vel.modifier, vel.max.y * vel.modifier);
					
					// A turn restarts the walk animation.
					if(am.has(e) && !tmp.sub(vel.current).equals(Vector2.Zero)){						
						am.get(e).stateTime = 0;
					}
				}			
				
			}
	}		

}
