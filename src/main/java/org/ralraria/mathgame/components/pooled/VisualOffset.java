/*
 * Pooled per-direction draw offsets and a parent entity number, looked up by direction name.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;
import com.badlogic.gdx.math.Vector2;

import org.ralraria.mathgame.Constants;

public class VisualOffset extends PooledComponent {
	public Vector2 offsetLeft = new Vector2();
	public Vector2 offsetRight = new Vector2();
	public Vector2 offsetUp = new Vector2();
	public Vector2 offsetDown = new Vector2();
	public int parentEntity;
	
	public Vector2 getOffset(String direction){
		// Any string other than left, right or up gets the down offset; the stored vector itself
		// is returned, so changes to it change the component.
		return direction.equals(Constants.DIR_LEFT)? offsetLeft : direction.equals(Constants.DIR_RIGHT)? offsetRight : direction.equals(Constants.DIR_UP)? offsetUp : offsetDown;
	}

	@Override
	protected void reset() {
		// The offsets are zeroed, but parentEntity keeps its value.
		offsetLeft.set(0, 0);
		offsetRight.set(0, 0);
		offsetUp.set(0, 0);
		offsetDown.set(0, 0);
	}

}
