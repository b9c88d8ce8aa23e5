/*
 * Pooled collision box with category bits; the constructor sets bounds and categoryBits, leaving
 * categoryMaskBits at 0.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;
import com.badlogic.gdx.math.Rectangle;

public class Collision extends PooledComponent {
	public final Rectangle bounds = new Rectangle();
	public int categoryMaskBits;
	public int categoryBits;
	
	public Collision(float x, float y, float w, float h, int category){
		bounds.set(x, y, w, h);
		this.categoryBits = category;
	}

	public Collision(){}
	
	/**
	 * Nothing is cleared, so a reused instance keeps its old values.
	 */
	@Override
	protected void reset() {}

}
