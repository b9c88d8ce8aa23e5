/*
 * Pooled component carrying one operator character; reset leaves it unchanged.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

public class AttachedValue extends PooledComponent {

	public char operator;

	@Override
	public void reset() {
	}

}
