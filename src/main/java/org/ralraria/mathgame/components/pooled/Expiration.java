/*
 * Pooled component holding a time value that reset sets to 0.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

public class Expiration extends PooledComponent {
	public float time;

	protected void reset() {
		time = 0;
	}

}
