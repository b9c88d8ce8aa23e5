/*
 * Pooled velocity with a per-axis maximum, a current vector and a speed multiplier.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;
import com.badlogic.gdx.math.Vector2;

import org.ralraria.mathgame.Constants;

public class Velocity extends PooledComponent {
	//velocity multiplier
	public float modifier = 1f;
	
	public Vector2 max;
	public Vector2 current;

	public Velocity(float max){
		// One value becomes the maximum on both axes.
		this(max, max);
	}
	
	public Velocity(float maxX, float maxY){
		max = new Vector2(maxX, maxY);
		current = new Vector2();
	}
	
	public Velocity(){
		this(0);
	}
	
	@Override
	protected void reset() {
		// Only the current vector is zeroed; max and modifier keep their values.
		current.scl(0);
	}
	
	@Override
	public String toString(){
		// Horizontal motion takes priority, so (3, 5) reports right; zero velocity reports down.
		if(current.x > 0)
			return Constants.DIR_RIGHT;
		if(current.x < 0)
			return Constants.DIR_LEFT;
		if(current.y > 0)
			return Constants.DIR_UP;
		return Constants.DIR_DOWN;
	}

}
