/*
 * Pooled component holding current and maximum health; reset keeps both.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

public class Health extends PooledComponent {
	public float current;
	public float max;

	@Override
	protected void reset() {}

}
