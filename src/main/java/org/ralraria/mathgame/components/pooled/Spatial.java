/*
 * Pooled position, size and rotation; the shorter constructors default the position and size to
 * zero.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;
import com.badlogic.gdx.math.Vector2;

public class Spatial extends PooledComponent {
	public final Vector2 coords = new Vector2();
	public float width;
	public float height;
	public float rotation;
	
	public Spatial(float x, float y, float w, float h){
		coords.set(x, y);
		this.width = w;
		this.height = h;
	}
	
	public Spatial(float w, float h){
		this(0,0,w,h);
	}
	
	public Spatial(){}

	@Override
	protected void reset() {
		// coords is final, so it is zeroed in place rather than replaced.
		coords.scl(0);
		rotation = 0;
		height = 0;
		width = 0;
	}

}
