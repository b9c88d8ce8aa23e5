/*
 * Turns each moving entity's Facing toward its current velocity, unless that facing is marked
 * fixed.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;

import org.ralraria.mathgame.Constants;
import org.ralraria.mathgame.components.pooled.Facing;
import org.ralraria.mathgame.components.pooled.Velocity;

public class FaceForwardSystem extends EntityProcessingSystem {

	@Wire
	ComponentMapper<Facing> fm;
	@Wire
	ComponentMapper<Velocity> vm;
	
	@SuppressWarnings("unchecked")
	public FaceForwardSystem() {
		super(Aspect.getAspectForAll(Velocity.class, Facing.class));
	}

	@Override
	protected void process(Entity e) {
		Facing facing = fm.get(e);
		
		if(!facing.isFixed){
			Velocity vel = vm.get(e);
			
			float x = vel.current.x;
			float y = vel.current.y;			
			
			// Horizontal motion wins over vertical, so a velocity of (-1, 2) faces left; a zero
			// velocity leaves the last direction unchanged.
			if(x < 0){
				facing.direction = Constants.DIR_LEFT;
			}
			else if(x > 0){
				facing.direction = Constants.DIR_RIGHT;
			}
			else if(y > 0){
				facing.direction = Constants.DIR_UP;
			}
			else if(y < 0){
				facing.direction = Constants.DIR_DOWN;
			}
		}
	}

}
