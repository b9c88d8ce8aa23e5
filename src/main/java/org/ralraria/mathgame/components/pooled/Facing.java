/*
 * Pooled facing state: a direction string, starting right, and an isFixed flag.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

import org.ralraria.mathgame.Constants;

public class Facing extends PooledComponent {
	public boolean isFixed;
	public String direction = Constants.DIR_RIGHT;

	@Override
	protected void reset() {}
}
