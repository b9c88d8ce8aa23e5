/*
 * Pooled component carrying an operator character; reset leaves it unchanged.
 */
package org.ralraria.mathgame.components.pooled;

import com.artemis.PooledComponent;

public class ProjectileEmission extends PooledComponent {

	public char attachedOperator;

	@Override
	protected void reset() {}

}
