package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

public class Facing extends PooledComponent {
	public boolean isFixed;
	public String direction = "right";

	/**
	 * Pooled reset keeps isFixed and direction from the previous use.
	 */
	@Override
	protected void reset() {}
}
