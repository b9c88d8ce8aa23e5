/*
 * Component holding a direction vector, set from integer x and y at construction.
 */
package org.ralraria.mathgame.components;

import com.artemis.Component;
import com.badlogic.gdx.math.Vector2;

/**
 * Hold direction for entities
 */
public class Facing extends Component {
	public Vector2 dir = new Vector2();
	
	public Facing(int x, int y){
		dir.set(x, y);
	}
	
}
