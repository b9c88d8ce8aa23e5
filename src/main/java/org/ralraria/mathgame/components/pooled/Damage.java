/*
 * Pooled component holding a float damage amount; reset keeps it.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

public class Damage extends PooledComponent {
	public float ammount;

	@Override
	protected void reset() {}

}
