/*
 * Expiration time shrinks by the frame delta on every pass.
 */
package org.ralraria.mathgame.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;

import org.ralraria.mathgame.components.pooled.Expiration;

/** Simple expiration tracking: deletes entities once their time has run out.
 */
public class ExpiringSystem extends EntityProcessingSystem {
	
	@Wire
	ComponentMapper<Expiration> em;
	
	@SuppressWarnings("unchecked")
	public ExpiringSystem() {
		super(Aspect.getAspectForAll(Expiration.class));
	}

	@Override
	protected void process(Entity e) {
		Expiration exp = em.get(e);
		exp.time -= world.getDelta();
		// Because the test is <= 0, an entity added with a time of zero or less is removed on its
		// first pass.
		if (exp.time <= 0) {
			e.deleteFromWorld();
		}
	}
}
